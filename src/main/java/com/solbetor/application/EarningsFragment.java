package com.solbetor.application;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's earnings history, shown in HomeActivity's container by its "Earnings" menu item.
 */
public class EarningsFragment extends Fragment {
    RecyclerView.Adapter mAdapter;
    String userId;
    List earningHistoryArray = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earnings, container, false);
        RecyclerView earningRecyclerView = (RecyclerView) view.findViewById(R.id.earning_history_list);
        earningRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        userId = getContext().getSharedPreferences("MLM", Context.MODE_PRIVATE).getString("userId", "");
        mAdapter = new EarningHistoryListAdapter(fetchEarningData(), getContext());
        earningRecyclerView.setAdapter(mAdapter);
        return view;
    }

    private List fetchEarningData() {
        // kept for the answer, which may come after the fragment is detached
        Context context = getContext();
        StringRequest earningRequest = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.EARNING_URL, response -> {
            try {
                JSONArray earningJsonArray = new JSONObject(response).getJSONArray("transactions");
                earningHistoryArray.clear();
                for (int i = 0; i < earningJsonArray.length(); i++) {
                    JSONObject earningJsonObject = earningJsonArray.getJSONObject(i);
                    Earnings earnings = new Earnings();
                    earnings.setTransactionId(earningJsonObject.getString("txnCode"));
                    earnings.setEarningAmount(earningJsonObject.getString("amount"));
                    earnings.setType(earningJsonObject.getString("detail"));
                    earnings.setCreatedOn(earningJsonObject.getString("createdDtm"));
                    earningHistoryArray.add(earnings);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }, error -> Toast.makeText(context, "Can't Connect To the Server! Try Again Later.", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId.trim());
                return params;
            }
        };
        MySingleton.getInstance(context).addToRequestQueue(earningRequest);
        return earningHistoryArray;
    }
}
