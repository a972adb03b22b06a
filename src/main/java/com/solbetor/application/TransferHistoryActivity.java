/*
 * Shows the user's transfer history from a single POST request. onCreate reads userId from the
 * "MLM" preferences, then hands the adapter the list that fetchTransferData returns before the
 * reply arrives. The reply callback fills that same list with TransferHistory entries and notifies
 * mAdapter. The progress bar is hidden when the request completes, whether it succeeds or fails.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferHistoryActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    SharedPreferences preferences;
    String userId;

    /**
     * Raw list shared with the adapter; it is only appended to and never replaced.
     */
    List transferList = new ArrayList<TransferHistory>();
    String transferHistoryUrl = "https://www.service.example/api/transferHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_history);

        mRecyclerView = findViewById(R.id.transfer_history_list);
        progressBar = findViewById(R.id.transfer_progress_bar);

        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // fetchTransferData returns transferList while still empty; mAdapter is assigned here,
        // before the reply callback calls notifyDataSetChanged on it.
        mAdapter = new TransferHistoryAdapter(fetchTransferData(), TransferHistoryActivity.this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private List fetchTransferData() {
        // Response Request for Transfer History API
        StringRequest stringRequest = new StringRequest(Request.Method.POST, transferHistoryUrl,
                response -> {
                    // Response if Successful
                    progressBar.setVisibility(View.GONE);


                    // Expects an object holding a transferHistory array whose entries carry
                    // amount, address, status and createdDate strings.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray transferArray = jsonObject.getJSONArray("transferHistory");
                        for (int i = 0; i < transferArray.length(); i++) {
                            // Reuses jsonObject for each entry once the outer object has given up
                            // its array.
                            jsonObject = transferArray.getJSONObject(i);

                            TransferHistory transferHistory = new TransferHistory();

                            transferHistory.setAmount(jsonObject.getString("amount"));
                            transferHistory.setTransferAddress(jsonObject.getString("address"));
                            transferHistory.setStatus(jsonObject.getString("status"));
                            transferHistory.setCreatedOn(jsonObject.getString("createdDate"));

                            transferList.add(transferHistory);

                        }

                        // Reached only when every entry parses; a missing key jumps to the catch
                        // without refreshing the list.
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // Parse failures are only logged; no toast is shown, unlike a network
                        // error.
                        e.printStackTrace();
                    }

                },error -> {
            // Hidden on failure too, so the spinner does not keep turning after an error.
            progressBar.setVisibility(View.GONE);
            // Response if some error occurred
            Toast.makeText(TransferHistoryActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters to be passed in the Volley Post Request
                Map<String, String> map = new HashMap<>();

                // This endpoint takes the id under the key user_id.
                map.put("user_id",userId);

                return map;
            }
        };

        // Add the request to the RequestQueue.
        MySingleton.getInstance(TransferHistoryActivity.this).addToRequestQueue(stringRequest);
        // Returned before the request completes; rows appear after the callback fills it.
        return transferList;
    }
}
