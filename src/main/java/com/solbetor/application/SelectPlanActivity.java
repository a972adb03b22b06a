/*
 * Lets the user pick a plan from a spinner, then shows an amount field and a payment button.
 * onCreate hides both and calls fetchData, which queues a GET request for the plans. The reply
 * handler parses each plan into plansArray and then calls getPlansArray, which turns the list into
 * the spinner's items and registers this activity as its selection listener. Because the listener
 * is attached only after the reply, no selection callback can run before plans exist.
 */
package com.solbetor.application;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlanActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner plansSpinner;
    MaterialRippleLayout paymentBtn;
    EditText amountText;

    String plansUrl = "https://www.coinapp.example/api/plans";
    /**
     * Filled only by the response handler, then read by getPlansArray.
     */
    List plansArray = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan);
        plansSpinner = (Spinner) findViewById(R.id.plans_spinner);
        amountText = (EditText) findViewById(R.id.plan_amount);
        paymentBtn = (MaterialRippleLayout) findViewById(R.id.payment_btn);
        amountText.setVisibility(View.INVISIBLE);
        paymentBtn.setVisibility(View.INVISIBLE);
        fetchData();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The selected text is the plan's maturity description. A spinner reports its first item
        // once an adapter is set, so with at least one plan the fields can appear without a tap.
        String selected = adapterView.getItemAtPosition(i).toString();
        // An empty description leaves the fields as they were, and nothing here hides them again
        // once shown.
        if (!selected.equals("")) {
            amountText.setVisibility(View.VISIBLE);
            paymentBtn.setVisibility(View.VISIBLE);
        }
        Toast.makeText(getApplicationContext(), selected, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing
    }


    /**
     * Copies each plan's maturity description, in list order, into the array behind the spinner,
     * so spinner position i matches plansArray index i. Each description is also shown as a toast.
     * Calling this again replaces the spinner's adapter with one built from the whole list.
     */
    String[] getPlansArray() {
        final List planArray = plansArray;
        String[] stringArray = new String[planArray.size()];
        for (int i = 0; i < planArray.size(); i++) {
            stringArray[i] = ((Plan) planArray.get(i)).getMaturityDesc();
            Toast.makeText(getApplicationContext(), stringArray[i], Toast.LENGTH_LONG).show();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, stringArray);
        plansSpinner.setAdapter(adapter);
        plansSpinner.setOnItemSelectedListener(this);
        return stringArray;
    }


    List fetchData() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, plansUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("Plans Response", response.toString());
                try {
                    // A missing allPlans array, or a missing key in any plan, throws
                    // JSONException. Plans parsed before that point stay in the list, and
                    // getPlansArray still runs with them.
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
                getPlansArray();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner never gets an adapter, so the amount field and the
                // payment button stay hidden.
                Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

        return plansArray;
    }
}
