/*
 * Shows a scrollable list of plans fetched from the server, under a toolbar that greets the stored
 * user name. fetchData only queues a GET request through MySingleton and returns plansArray
 * straight away, while it is still empty, and onCreate gives that same list to a PlanListAdapter.
 * When the JSON reply arrives, its listener adds Plan entries to the shared list and calls
 * notifyDataSetChanged on mAdapter. The progress bar stays visible until either the reply or an
 * error comes back.
 */
package com.solbetor.application;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    RecyclerView.Adapter mAdapter;

    RecyclerView.LayoutManager layoutManager;

    /**
     * This is the one list shared with the adapter. The response handler adds to it in place and
     * never clears it, so each call to fetchData adds its plans to those already held.
     */
    List plansArray = new ArrayList();
    String plansUrl = "https://www.coinapp.example/api/plans";
    Toolbar mActionBarToolbar;
    ProgressBar pb;
    SharedPreferences preferences;

    /**
     * Static, so the coin name from the latest starting intent can be read through the class
     * itself, and each new PlansActivity overwrites it. It is null when the intent has no coinName
     * extra.
     */
    public static String coinName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        pb = (ProgressBar) findViewById(R.id.progressbar);
        pb.setVisibility(View.VISIBLE);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        preferences = getApplicationContext().getSharedPreferences("MLM", MODE_PRIVATE);
        String username = preferences.getString("name", "");
        coinName = getIntent().getStringExtra("coinName");
        mActionBarToolbar.setTitle("Welcome " + username);
        setSupportActionBar(mActionBarToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fetch the plans and set up the adapter that shows them
        layoutManager = new LinearLayoutManager(PlansActivity.this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        mAdapter = new PlanListAdapter(fetchData(), PlansActivity.this);

        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    List fetchData() {
        pb.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, plansUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("Plans Response", response.toString());
                pb.setVisibility(View.INVISIBLE);
                try {
                    // A reply without an allPlans array, or a plan missing any of the six keys,
                    // throws JSONException. The loop stops there, plans already added stay in the
                    // list, and the notify call below still runs.
                    JSONArray jsonArray = response.getJSONArray("allPlans");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Plan plan = new Plan();
                        plan.setPlanId(object.getString("id"));
                        plan.setName(object.getString("name"));
                        plan.setMaturityDesc(object.getString("maturity_desc"));
                        plan.setPeriodName(object.getString("periodName"));
                        plan.setMinInvestment(object.getString("minInvestment"));
                        plan.setMaxInvestment(object.getString("maxInvestment"));
                        plansArray.add(plan);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is left as it was, and only the progress bar
                // is hidden before the toast.
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

        return plansArray;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-binds the rows each time the activity comes back to the foreground.
        mAdapter.notifyDataSetChanged();
    }
}
