/*
 * Lists the coins the user can sell and enforces a five-minute gap since the last normal sale.
 * onCreate reads the user id and the last sale time from shared preferences, and shows a blocking
 * notice if the gap is too short. It then still builds the list: fetchSellCoinsData posts the user
 * id and returns sellCoinArray straight away, and the adapter holds that list while the reply
 * fills it. The preferences editor is passed to the adapter, which hands it to the sell dialog;
 * this activity itself only reads preferences.
 */
package com.solbetor.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.volley.DefaultRetryPolicy;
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

public class SellCoinsActivity extends AppCompatActivity {

    RecyclerView sellCoinRecyclerView;
    RecyclerView.LayoutManager manager;
    RecyclerView.Adapter sellCoinAdapter;

    List sellCoinArray = new ArrayList();
    String sellCoinListUrl = "https://www.coinapp.example/api/sellCoinsList";
    String userId;
    ProgressBar progressBar;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Both values are milliseconds since the epoch. currentTime is taken once in onCreate, so the
     * check measures against the moment the screen opened.
     */
    long lastSellCoinTime, currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_coins);
        sellCoinRecyclerView = (RecyclerView) findViewById(R.id.sell_coin_list);
        progressBar = (ProgressBar) findViewById(R.id.sell_coin_list_pb);
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        editor = preferences.edit();
        userId = preferences.getString("userId", "");
        currentTime = System.currentTimeMillis();
        // The time is stored as a string. With none stored it defaults to 0, so the gap equals the
        // whole current time and the check passes. A stored value that is not a whole number makes
        // parseLong throw NumberFormatException.
        lastSellCoinTime = Long.parseLong(preferences.getString("sellCoinTime", "0"));
        checkForLastSellCoin();
        manager = new LinearLayoutManager(SellCoinsActivity.this);
        sellCoinRecyclerView.setLayoutManager(manager);
        sellCoinRecyclerView.setHasFixedSize(true);
        sellCoinAdapter = new SellCoinListAdapter(fetchSellCoinsData(), SellCoinsActivity.this, userId, editor);
        sellCoinRecyclerView.setAdapter(sellCoinAdapter);
        sellCoinAdapter.notifyDataSetChanged();
    }

    private void checkForLastSellCoin() {
        // 300000 ms is five minutes. A sale 120000 ms ago gives 120000 < 300000 and shows the
        // dialog; a sale 360000 ms ago does not.
        if (currentTime - lastSellCoinTime < 300000) {
            // The dialog cannot be cancelled, and its only button closes the activity. The list
            // request below is still sent while the dialog is showing.
            new AlertDialog.Builder(this).setTitle("Please Wait!").setMessage("5 Minutes waiting time between two Normal Sell Transactions is Mandatory.").setPositiveButton("I Understand", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    private List fetchSellCoinsData() {
        StringRequest sellCoinDetailsRequest = new StringRequest(Request.Method.POST, sellCoinListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("Sell Coin response", response);
                progressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply that is not JSON, has no sellCoinList, or has an item missing one of
                    // the five keys ends in the catch block. Items parsed before that point stay,
                    // a toast is shown, and the adapter is still notified.
                    JSONArray sellCoinArr = object.getJSONArray("sellCoinList");

                    for (int i = 0; i < sellCoinArr.length(); i++) {
                        object = sellCoinArr.getJSONObject(i);
                        SellCoin sellCoin = new SellCoin();
                        sellCoin.setAmount(object.getString("amount"));
                        sellCoin.setCoinName(object.getString("coinName"));
                        sellCoin.setDepositId(object.getString("depositId"));
                        sellCoin.setIcon(object.getString("icon"));
                        sellCoin.setQuantity(object.getString("quantity"));
                        sellCoinArray.add(sellCoin);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SellCoinsActivity.this.getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
                }
                sellCoinAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(SellCoinsActivity.this.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            // Sent as form fields in the POST body. The user id is the one read in onCreate, and
            // it is empty if none was stored.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                return map;
            }
        };
        // Sets a twenty-second timeout, no retries and a backoff multiplier of 1.0, so a slow or
        // failed request reports an error after a single attempt.
        sellCoinDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        MySingleton.getInstance(this).addToRequestQueue(sellCoinDetailsRequest);
        return sellCoinArray;
    }
}
