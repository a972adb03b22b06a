/*
 * Shows the user's withdrawal history together with two running totals. onCreateView sets up the
 * list and hands WithdrawalHistoryListAdapter the withdrawalHistoryArray returned by
 * fetchWithdrawalData, which is still empty at that point. When the POST response arrives, it
 * fills the totals and clears and refills that same list object, then calls notifyDataSetChanged.
 * The adapter and the response share one list, so new rows appear without passing the adapter a
 * new list.
 */
package com.solbetor.application;

import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WithdrawalFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WithdrawalFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    TextView pendingWithdrawalText, totalwithdrawalText;
    RecyclerView withdrawalRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences preferences;
    String userId;
    ProgressBar progressBar;
    String withdrawalUrl = "https://www.wallet-service.example/api/withdrawlHistory";
    ImageView noRecordImage;
    /**
     * Shared with the adapter by reference. It is changed only in place, with clear and add, so
     * the adapter always sees the current rows.
     */
    List withdrawalHistoryArray = new ArrayList();

    public WithdrawalFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go through setArguments so they are kept when the framework re-creates the
     * fragment through the empty constructor; onCreate reads them back with the same keys.
     */
    public static WithdrawalFragment newInstance(String param1, String param2) {
        WithdrawalFragment fragment = new WithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdrawal, container, false);
        pendingWithdrawalText = (TextView) view.findViewById(R.id.pending_withdrawal);
        totalwithdrawalText = (TextView) view.findViewById(R.id.total_withdrawal);
        withdrawalRecyclerView = (RecyclerView) view.findViewById(R.id.withdrawal_history_list);
        progressBar = (ProgressBar) view.findViewById(R.id.withdrawal_history_pg);
        noRecordImage = (ImageView) view.findViewById(R.id.withdrawal_no_transaction_image);
        layoutManager = new LinearLayoutManager(getContext());
        withdrawalRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the items do not change the list's own size, so it
        // can skip some layout work.
        withdrawalRecyclerView.setHasFixedSize(true);
        preferences = getContext().getSharedPreferences("MLM", Context.MODE_PRIVATE);
        // Stored untrimmed here; getParams trims it when the request is built.
        userId = preferences.getString("userId", "");
        // fetchWithdrawalData returns the still-empty list at once; rows appear only after the
        // response handler fills it.
        mAdapter = new WithdrawalHistoryListAdapter(fetchWithdrawalData(), getContext());
        withdrawalRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Queues the history request and returns withdrawalHistoryArray immediately. The response
     * handler writes the totals and rows later, on the main thread.
     */
    private List fetchWithdrawalData() {
        StringRequest withdrawalRequest = new StringRequest(Request.Method.POST, withdrawalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Withdrawal Response", response.toString());
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // earningsInfo goes to the total label and withdrawalsInfo to the pending
                    // label. For example, "1500" shows as "₹1500", and the literal string "null"
                    // shows "₹ 00.00".
                    if (!jsonObject.getString("earningsInfo").equals("null")) {
                        totalwithdrawalText.setText("₹" + jsonObject.getString("earningsInfo"));
                    } else {
                        totalwithdrawalText.setText("₹ 00.00");
                    }
                    if (!jsonObject.getString("withdrawalsInfo").equals("null")) {
                        pendingWithdrawalText.setText("₹" + jsonObject.getString("withdrawalsInfo"));
                    } else {
                        pendingWithdrawalText.setText("₹ 00.00");
                    }

                    JSONArray withdrawalHistoryJsonArray = jsonObject.getJSONArray("transactions");
                    // Cleared before refilling, because the list lives as long as the fragment and
                    // would otherwise collect duplicate rows if a later view reloads it.
                    withdrawalHistoryArray.clear();
                    // An empty transactions array shows the no-record image in place of rows.
                    if(withdrawalHistoryJsonArray.length()==0){
                        noRecordImage.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < withdrawalHistoryJsonArray.length(); i++) {
                        JSONObject withdrawalJsonObject = withdrawalHistoryJsonArray.getJSONObject(i);

                        // Every key is read with getString, so a missing one throws and stops the
                        // loop. Rows added before that point stay in the list and are still shown
                        // by the notify below.
                        WithdrawalHistory withdrawalHistory = new WithdrawalHistory();
                        withdrawalHistory.setAmount(withdrawalJsonObject.getString("amount"));
                        withdrawalHistory.setTransactionCode(withdrawalJsonObject.getString("txnCode"));
                        withdrawalHistory.setWithdrawalMethod(withdrawalJsonObject.getString("withdrawal_method"));
                        withdrawalHistory.setCreatedDtm(withdrawalJsonObject.getString("createdDtm"));
                        withdrawalHistory.setStatus(withdrawalJsonObject.getString("status"));
                        withdrawalHistoryArray.add(withdrawalHistory);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(progressBar.getContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
                }
                // Runs after both success and a parse failure, so a partly filled list is still
                // displayed.
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view's context stays set after the fragment is detached
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(progressBar.getContext(), "Can't Connect To the Server! Try Again Later.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The id is trimmed here, and searchText is always sent empty.
                params.put("userId", userId.trim());
                params.put("searchText", "");
                return params;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(withdrawalRequest);
        return withdrawalHistoryArray;
    }
}
