/*
 * Shows the signed-in user's coins in a vertical list. onCreate gives the adapter the list that
 * fetchCoinsData returns, which is the same coinsArray the Volley callback fills later. The list
 * therefore starts empty, and the callback tells the adapter to redraw once the response is
 * parsed. The stored kycStatus (empty if absent) goes to the adapter with an empty fourth
 * argument. onPause clears any runnables pending on the handler.
 */
package com.solbetor.application;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//class to fetch the coins data
public class CoinsListActivity extends AppCompatActivity {
    RecyclerView coinRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * A raw List shared by reference with the adapter. This class only appends to it and never
     * clears it.
     */
    List coinsArray=new ArrayList();
    /**
     * Formed once as BASE_URL followed by "coins".
     */
    String coinsListUrl= Constants.BASE_URL+Constants.COINS_LIST;
    ProgressBar pb;
    SharedPreferences preferences;
    /**
     * Built on the main thread when the activity is constructed, so runnables posted here run on
     * that thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_list);
        coinRecyclerView=findViewById(R.id.coin_list);
        pb=findViewById(R.id.coin_list_pb);
        layoutManager=new LinearLayoutManager(CoinsListActivity.this);
        coinRecyclerView.setLayoutManager(layoutManager);
        coinRecyclerView.setHasFixedSize(true);
        preferences = getSharedPreferences("MLM", MODE_PRIVATE);
        // fetchCoinsData only queues the request and returns the still-empty list at once. Because
        // the adapter keeps that same list, the entries added later reach it.
        adapter=new CoinListAdapter(fetchCoinsData(),CoinsListActivity.this,preferences.getString("kycStatus",""),"");
        coinRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows the progress bar, queues a GET that expects a JSON array, and returns coinsArray
     * immediately. Volley runs the listeners later on the main thread.
     */
    private List fetchCoinsData(){
        pb.setVisibility(View.VISIBLE);
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(Request.Method.GET, coinsListUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("Coins Response",response.toString());
                        pb.setVisibility(View.INVISIBLE);
                        try {
                            // Each element must carry id, symbol, finalAmt, image, amount,
                            // quantity, activeStatus and coinGraphWidgets. A missing key throws
                            // JSONException, which stops the loop but keeps the coins already
                            // added.
                            for (int i=0;i<response.length();i++){
                                JSONObject dataObject=response.getJSONObject(i);
                                //initialize coin model with respective values
                                Coins coins=new Coins();
                                // The displayed name comes from the id key here, while the demo
                                // list reads name.
                                coins.setCoinName(dataObject.getString("id"));
                                coins.setCoinSymbol(dataObject.getString("symbol"));
                                coins.setCoinPrice(String.valueOf(dataObject.getDouble("finalAmt")));
                                coins.setCoinImage(dataObject.getString("image"));
                                coins.setCoinUserAmount(dataObject.getString("amount"));
                                coins.setCoinQuantity(dataObject.getString("quantity"));
                                coins.setCoinActiveStatus(dataObject.getString("activeStatus"));
                                coins.setCoinGraphWidgets(dataObject.getString("coinGraphWidgets"));
                                coinsArray.add(coins);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after a parse error too, so a partly filled list is still shown.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(CoinsListActivity.this).addToRequestQueue(jsonArrayRequest);
        return coinsArray;
    }

    //method to refresh the coin list once after 10 sec
    private void doTheAutoRefresh(){
      // Redraws only the rows already in coinsArray. It sends no new request and does not post
      // itself again.
      handler.postDelayed(new Runnable() {
          @Override
          public void run() {
              adapter.notifyDataSetChanged();
          }
      }, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending runnable and message on this handler, so a delayed
        // refresh cannot fire while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }
}
