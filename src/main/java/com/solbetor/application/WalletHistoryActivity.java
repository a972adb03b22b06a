/*
 * Shows the user's wallet transactions as a list and as a bar chart of the amounts whose status is
 * "1". onCreate hands the adapter the list returned by getWalletHistory, which is still empty
 * because that method only queues a POST. When the reply arrives, the callback fills the same
 * list, collects the chart values and notifies the adapter. The progress bar covers the wait until
 * then.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryActivity extends AppCompatActivity {
    RecyclerView walletHistoryRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    String userId;
    SharedPreferences preferences;
    String walletHistoryUrl = "https://app.example/api/walletHistory";
    /**
     * Raw list shared with the adapter and filled in place by the response callback.
     */
    List walletHistoryList = new ArrayList();
    ProgressBar progressBar;
    BarChart barChart;
    /**
     * Amounts of status "1" records in response order; each one becomes one bar.
     */
    ArrayList<Double> barChartValueList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);

        walletHistoryRecyclerView = findViewById(R.id.wallet_history_list);
        progressBar = findViewById(R.id.wallet_history_pb);
        barChart = (BarChart) findViewById(R.id.wallet_bar_chart);
        layoutManager = new LinearLayoutManager(this);
        walletHistoryRecyclerView.setLayoutManager(layoutManager);
        walletHistoryRecyclerView.setHasFixedSize(true);
        preferences = getSharedPreferences("MLM",Context.MODE_PRIVATE);
        // User id from the same "MLM" preferences the referral dialog reads, sent below as
        // user_id.
        userId = preferences.getString("userId","");

        mAdapter = new WalletHistoryListAdapter(getWalletHistory(),WalletHistoryActivity.this);
        walletHistoryRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    private List getWalletHistory() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, walletHistoryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("wallet History response",s);
                        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
                        progressBar.setVisibility(View.INVISIBLE);
                        try {
                            // Expects a "walletHistory" array. A JSONException is logged and stops
                            // parsing at the failing record, but records added so far stay and the
                            // chart and list below still refresh.
                            JSONArray array = new JSONObject(s).getJSONArray("walletHistory");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject walletHistoryObject = array.getJSONObject(i);
                                WalletHistory walletHistory= new WalletHistory();
                                walletHistory.setAmount(walletHistoryObject.getString("amount"));
                                walletHistory.setTransactionId(walletHistoryObject.getString("transaction_id"));
                                walletHistory.setDetail(walletHistoryObject.getString("detail"));
                                walletHistory.setStatus(walletHistoryObject.getString("status"));
                                walletHistory.setCreatedDate(walletHistoryObject.getString("createdDate"));
                                walletHistory.setUpdateDate(walletHistoryObject.getString("updateDate"));

                                // Only status "1" amounts, which the adapter labels "Done", are
                                // charted. For example, records with status/amount "1"/"100",
                                // "0"/"40" and "1"/"50" give bars 100 and 50, while all three rows
                                // are listed.
                                if (walletHistoryObject.getString("status").equals("1")){
                                    Double value = Double.parseDouble(walletHistoryObject.getString("amount"));

                                    barChartValueList.add(value);
                                }
                                walletHistoryList.add(walletHistory);
                            }
                        } catch (JSONException e) {
                            Log.i("Error",e.toString());
                            e.printStackTrace();
                        }
                        // Runs even after a parse error, so the chart shows whatever values were
                        // collected.
                        showBarChart(barChartValueList);
                        mAdapter.notifyDataSetChanged();
                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Shows Volley's error text as is; the list and chart stay as they were.
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);


                return params;
            }
        };

        MySingleton.getInstance(WalletHistoryActivity.this).addToRequestQueue(stringRequest);
        return walletHistoryList;

    }
    /**
     * Builds one data set from valueArray with x positions 0, 1, 2 and so on in list order; e.g.
     * [100.0, 50.0] gives a bar of height 100 at x=0 and one of 50 at x=1.
     */
    private void showBarChart(ArrayList<Double> valueArray) {



        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        String[] barLabel  = new String[]{"test","test2"};

        barChart.animate();
        for (int i = 0; i < valueArray.size(); i++) {


            // floatValue narrows the double, so amounts with more precision than a float holds are
            // rounded for display.
            barEntries.add(new BarEntry(i, valueArray.get(i).floatValue()));
        }

        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<IBarDataSet>();

        // This label appears in the legend for the single green data set.
        BarDataSet barDataSet = new BarDataSet(barEntries, " Done Deposits ");
        barDataSet.setColor(getResources().getColor(R.color.green_500));

        iBarDataSets.add(barDataSet);
        BarData barData = new BarData(iBarDataSets);
        barChart.setData(barData);
        // invalidate makes the chart redraw with the new data.
        barChart.invalidate();
    }
}
