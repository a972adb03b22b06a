/*
 * Shows the user's deposit history. When the view is created, it reads userId from the "MLM"
 * preferences and POSTs it with Volley through MySingleton's queue. The response fills a list
 * shared with DepositHistoryListAdapter and sets the active and inactive totals. It also builds a
 * bar chart where Sell amounts are negative and Normal Buy amounts positive, coloured by sign
 * through MyBarDataSet. The adapter is given the list before the reply arrives, and onResponse
 * refills it in place and calls notifyDataSetChanged. The investment button shows an Alerter
 * banner whose tap opens SelectPlanActivity.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DepositFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DepositFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys shared by newInstance, which writes the argument Bundle, and onCreate, which reads it
     * back.
     */
    private static final String ARG_PARAM2 = "param2";


    /**
     * Stay null when the fragment was created without an argument Bundle.
     */
    private String mParam1;
    private String mParam2;

    RecyclerView depositRecyclerView;
    /**
     * Built once per view around depositHistoryArray, so responses update what it shows by
     * mutating that list.
     */
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;

    SharedPreferences preferences;
    /**
     * Set in onCreateView before the request is queued, and read later by getParams.
     */
    String userId;
    TextView activeDeposits, inactiveDeposits;
    ImageView noRecordImage;
    BarChart barChart;

    MaterialRippleLayout investment_btn;

    ProgressBar progressBar;

    /**
     * Shared by reference with the adapter. onResponse clears and refills this same object and
     * never replaces it, so the adapter keeps seeing the current data. Being a field, it keeps its
     * contents across view recreation.
     */
    List depositHistoryArray = new ArrayList<>();
    String depositUrl = "https://www.coin-portal.example/api/depositsHistory";

    /**
     * Holds signed amounts only for Sell and Normal Buy transactions, so its indices need not line
     * up with depositHistoryArray.
     */
    ArrayList<Double> barChartValueList = new ArrayList<>();

    /**
     * The framework recreates fragments through this no-argument constructor, which is why
     * arguments travel in a Bundle instead.
     */
    public DepositFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DepositFragment.
     */
    public static DepositFragment newInstance(String param1, String param2) {
        DepositFragment fragment = new DepositFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set as a Bundle are restored when the system recreates the fragment, unlike
        // constructor parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit, container, false);
        depositRecyclerView = view.findViewById(R.id.deposit_recycler_view);
        activeDeposits = view.findViewById(R.id.deposit_active);
        inactiveDeposits = view.findViewById(R.id.deposit_inactive);
        noRecordImage = view.findViewById(R.id.deposit_no_record_image);
        progressBar = view.findViewById(R.id.progressbar_deposit);
        barChart = view.findViewById(R.id.deposit_bar_chart);

        // Stays visible until either the response or the error listener hides it.
        progressBar.setVisibility(View.VISIBLE);

        layoutManager = new LinearLayoutManager(getContext());
        depositRecyclerView.setLayoutManager(layoutManager);
        // Declares that the RecyclerView's own size does not depend on adapter contents, so item
        // changes need not re-measure it.
        depositRecyclerView.setHasFixedSize(true);
        // getParams reads the userId field when Volley builds the request body, not when the
        // request is queued below. The field must hold the stored id before the request is sent. A
        // missing key gives an empty id.
        preferences = getContext().getSharedPreferences("MLM", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");

        // fetchDepositData returns the field list at once, before the reply. On first use it is
        // empty; otherwise it holds what an earlier response left.
        mAdapter = new DepositHistoryListAdapter(fetchDepositData(), getContext());
        depositRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        investment_btn = view.findViewById(R.id.deposit_investment_btn);
        investment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the banner's own click starts SelectPlanActivity. The button just shows the
                // banner.
                Alerter.create(getActivity())
                        .setTitle("You Have Not Done Your KYC!!")
                        .setText("Click For Demo")
                        .setBackgroundColorInt(getResources().getColor(R.color.blue_500))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getContext(), SelectPlanActivity.class));
                            }
                        }).show();
            }
        });

        return view;
    }

    /**
     * POSTs userId with an empty searchText and returns the list that onResponse fills in place.
     * On failure the progress bar is hidden, a toast shows and the list stays empty.
     */
    private List fetchDepositData() {
        // Volley sends the map from getParams as a form body on this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, depositUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("Deposit Response", response.toString());
                        // Hidden before parsing, so a parse failure cannot leave it spinning.
                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject jsonObject;
                        try {
                            // Any missing key throws JSONException and skips the rest of the try.
                            // If "transactions" is missing, the old lists are kept because clear
                            // has not yet run. A failure inside the loop leaves a partly filled
                            // list and the chart unrebuilt.
                            jsonObject = new JSONObject(response);
                            JSONArray transactionArray = jsonObject.getJSONArray("transactions");
                            // Cleared before refilling so that repeated responses do not append
                            // duplicates.
                            depositHistoryArray.clear();
                            barChartValueList.clear();
                            // org.json's getString turns a JSON null into the text "null", so that
                            // literal is what marks a missing total.
                            if (!jsonObject.getString("activeDeposits").equals("null")) {
                                activeDeposits.setText("₹" + jsonObject.getString("activeDeposits"));
                            } else {
                                activeDeposits.setText("₹ 00.00");
                            }
                            if (!jsonObject.getString("inActiveDeposits").equals("null")) {
                                inactiveDeposits.setText("₹" + jsonObject.getString("inActiveDeposits"));
                            } else {
                                inactiveDeposits.setText("₹ 00.00");
                            }

                            // An empty array shows the no-record image and hides the chart.
                            if (transactionArray.length() == 0) {
                                noRecordImage.setVisibility(View.VISIBLE);
                                barChart.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < transactionArray.length(); i++) {
                                JSONObject obj = transactionArray.getJSONObject(i);
                                Deposit deposit = new Deposit();
                                deposit.setTransactionId(obj.getString("txnCode"));
                                deposit.setAmount(obj.getString("amount"));
                                deposit.setCreatedOn(obj.getString("createdDtm"));
                                deposit.setMaturityDate(obj.getString("maturityDtm"));
                                deposit.setDaysLeft(obj.getString("daysLeft"));
                                deposit.setStatus(obj.getString("status"));
                                deposit.setExtra(obj.getString("extra"));
                                deposit.setCoinName(obj.getString("coinName"));
                                deposit.setQuantity(obj.getString("qty"));
                                depositHistoryArray.add(deposit);
                                // "Sell" is tested first, and Hold or any other type is left out
                                // of the chart. Example: "Normal Buy" with amount "500" adds
                                // 500.0, and "Sell" with "200" adds -200.0. A non-numeric amount
                                // throws NumberFormatException, which the JSONException catch does
                                // not handle.
                                if (obj.getString("extra").contains("Sell")) {
                                    barChartValueList.add(0 - Double.parseDouble(obj.getString("amount")));
                                } else if (obj.getString("extra").contains("Normal Buy")) {
                                    barChartValueList.add(Double.parseDouble(obj.getString("amount")));
                                }
                            }
                            showBarChart(barChartValueList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after a full parse and also after a caught JSONException, so the
                        // adapter reflects whatever the list now holds.
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The view's context stays set after the fragment is detached
                        progressBar.setVisibility(View.INVISIBLE);
                        // A Toast needs a Context, and the progress bar's is used here.
                        Toast.makeText(progressBar.getContext(), "Can't Connect To the Server! Try Again Later.", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId.trim());
                params.put("searchText", "");
                return params;
            }
        };

        // Sets a 20000 ms initial timeout. Volley's default retry count and backoff multiplier
        // decide whether a timed-out POST is sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);

        // Returns the same field the response fills, not a copy.
        return depositHistoryArray;
    }

    /**
     * Makes one entry per value with x equal to its index, all in the first data set. [500.0,
     * -200.0] becomes (0, 500) and (1, -200). Colour is chosen per entry by MyBarDataSet, and the
     * second set stays empty.
     */
    private void showBarChart(ArrayList<Double> barChartValueList) {
        ArrayList<BarEntry> positiveEntries = new ArrayList<>();
        ArrayList<BarEntry> negetiveEntries = new ArrayList<>();
        String[] values = new String[]{"test", "test2"};

        barChart.animate();
        // An empty list hides the chart, but an empty data set is still assigned below.
        if (barChartValueList.isEmpty()) {
            barChart.setVisibility(View.GONE);
        }
        for (int i = 0; i < barChartValueList.size(); i++) {
            positiveEntries.add(new BarEntry(i, barChartValueList.get(i).floatValue()));
        }

        ArrayList<IBarDataSet> arrayList = new ArrayList<>();

        MyBarDataSet barDataSet = new MyBarDataSet(positiveEntries, "  ");
        MyBarDataSet barDataSet2 = new MyBarDataSet(negetiveEntries, "  ");

        // Index 0 (blue) is the colour for y above zero and index 1 (red) for every other y, as
        // read by MyBarDataSet.getColor.
        barDataSet.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.blue_500), ContextCompat.getColor(getContext(), R.color.red_500)});
        barDataSet.setStackLabels(values);

        arrayList.add(barDataSet);
        arrayList.add(barDataSet2);


        BarData data = new BarData(arrayList);
        barChart.setData(data);
        // Redraws the chart with the data just assigned.
        barChart.invalidate();

    }

    /**
     * Overrides getColor to pick by the entry's sign instead of cycling through the colour list. y
     * = 500 gives mColors[0] and y = -200 or 0 gives mColors[1], so at least two colours must be
     * set before drawing.
     */
    public class MyBarDataSet extends BarDataSet {

        public MyBarDataSet(List<BarEntry> yVals, String label) {
            super(yVals, label);
        }

        @Override
        public int getColor(int index) {
            if (((BarEntry) getEntryForIndex(index)).getY() > 0) {
                return mColors.get(0);
            } else
                return mColors.get(1);
        }
    }
}
