/*
 * Public preview of the coin list for visitors who are not signed in. onCreate gives the adapter
 * the list that fetchDemoCoinsData returns. That method queues a POST and hands back the
 * still-empty demoCoinsArray. The response callback fills that same list and then tells the
 * adapter to redraw. Each of the three demo buttons opens LoginActivity.
 */
package com.solbetor.application;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//class to display demo bits and pieces of data
public class DemoCoinListActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView demoCoinRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    ProgressBar progressBar;
    SwipeRefreshLayout pullToRefresh;
    RecyclerView.Adapter adapter;
    /**
     * Shared by reference with the adapter and only appended to.
     */
    List demoCoinsArray=new ArrayList();
    /**
     * Formed as BASE_URL followed by listCoinsWithoutLogin.
     */
    String demoCoinsListUrl= Constants.BASE_URL+Constants.DEMO_COIN_LIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_coin_list);
        demoCoinRecyclerView=findViewById(R.id.demo_coin_list);
        progressBar=findViewById(R.id.demo_progress_bar);
        layoutManager=new LinearLayoutManager(DemoCoinListActivity.this);
        demoCoinRecyclerView.setLayoutManager(layoutManager);
        demoCoinRecyclerView.setHasFixedSize(true);
        adapter=new DemoCoinListAdapter(fetchDemoCoinsData(),DemoCoinListActivity.this);
        demoCoinRecyclerView.setAdapter(adapter);
        // Runs before any data has arrived, so at first it draws an empty list.
        adapter.notifyDataSetChanged();
        //click listeners over the buttons to open login activity
        findViewById(R.id.demo_btn1).setOnClickListener(this);
        findViewById(R.id.demo_btn2).setOnClickListener(this);
        findViewById(R.id.demo_btn3).setOnClickListener(this);
    }


    /**
     * method to get and store data in array list
     */
    List fetchDemoCoinsData() {
        // A POST with no body parameters. StringRequest delivers raw text, which the listener
        // parses into a JSON array itself.
        StringRequest demoCoinsRequest=new StringRequest(Request.Method.POST, demoCoinsListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //stop the progress bar after response comes
                progressBar.setVisibility(View.INVISIBLE);
                Log.d("DEMO LIST",response);
                try {
                    //to get the data
                    JSONArray response_object=new JSONArray(response);
                    for (int i=0;i<response_object.length();i++){
                        JSONObject dataObject=response_object.getJSONObject(i);
                        Coins coins=new Coins();
                        //initialize values
                        coins.setCoinName(dataObject.getString("name"));
                        coins.setCoinSymbol(dataObject.getString("symbol"));
                        coins.setCoinPrice(String.valueOf(dataObject.getDouble("finalAmt")));
                        coins.setCoinImage(dataObject.getString("image"));
                        coins.setCoinUserAmount("");
                        coins.setCoinQuantity("");
                        coins.setCoinActiveStatus(dataObject.getString("activeStatus"));
                        // webviewUrl, price_change_24h and isNew are read only in this list. Each
                        // must be present, or a JSONException stops the loop.
                        coins.setCoinWebViewUrl(dataObject.getString("webviewUrl"));
                        coins.setCoinGraphWidgets(dataObject.getString("coinGraphWidgets"));
                        coins.setPriceChanges(dataObject.getString("price_change_24h"));
                        // Read as text and then parsed. A non-numeric value throws
                        // NumberFormatException, which ends the loop like a JSONException.
                        coins.setPriceChangesPercentage(Float.parseFloat(dataObject.getString("price_change_percentage_24h")));
                        coins.setIsNew(dataObject.getString("isNew"));
                        // A coin is added only after all its fields parse, so a failing element is
                        // left out while earlier ones stay.
                        demoCoinsArray.add(coins);
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.d("COIN LIST ERROR",e.toString());
                    e.printStackTrace();
                }
                // Runs after the loop, also when an exception stopped it partway.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("COIN LIST ERROR",error.toString());
                // Only this error path and the success path hide the bar. The list stays empty and
                // a toast reports the failure.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Something Went Wrong!", Toast.LENGTH_LONG).show();
            }
        }){
        };
        // Volley sends the request asynchronously and later calls back on the main thread.
        MySingleton.getInstance(DemoCoinListActivity.this).addToRequestQueue(demoCoinsRequest);
        return demoCoinsArray;
    }

    /**
     * interface method to start activity on click of buttons
     */
    @Override
    public void onClick(View view) {
        // Every registered button leads to the same screen, because the clicked view is never
        // inspected.
        startActivity(new Intent(DemoCoinListActivity.this,LoginActivity.class));
    }
}
