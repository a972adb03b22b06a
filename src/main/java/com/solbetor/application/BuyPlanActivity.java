package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a plan of a coin from the wallet balance. Extras (strings): planId, planName, minAmount,
 * maxAmount, coinName.
 */
public class BuyPlanActivity extends AppCompatActivity {

    TextView coinNameText, planNameText, rangeText;
    EditText amountText;
    Button buyBtn;
    SharedPreferences preferences;
    String userId, planId, planName, minAmount, maxAmount, coinName, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_plan);
        coinNameText = findViewById(R.id.buy_plan_coin_name);
        planNameText = findViewById(R.id.buy_plan_name);
        rangeText = findViewById(R.id.buy_plan_range);
        amountText = findViewById(R.id.buy_plan_amount);
        buyBtn = findViewById(R.id.buy_plan_btn);

        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        Intent intent = getIntent();
        planId = intent.getStringExtra("planId");
        planName = intent.getStringExtra("planName");
        minAmount = intent.getStringExtra("minAmount");
        maxAmount = intent.getStringExtra("maxAmount");
        coinName = intent.getStringExtra("coinName");

        coinNameText.setText(coinName);
        planNameText.setText(planName);
        rangeText.setText("₹" + minAmount + " - ₹" + maxAmount);

        buyBtn.setOnClickListener(v -> {
            amount = amountText.getText().toString().trim();
            if (amount.isEmpty()) {
                Toast.makeText(this, "Please Enter Amount!", Toast.LENGTH_SHORT).show();
                return;
            }
            double value = Double.parseDouble(amount);
            if (value < Double.parseDouble(minAmount) || value > Double.parseDouble(maxAmount)) {
                Toast.makeText(this, "Amount must be between ₹" + minAmount + " and ₹" + maxAmount + "!", Toast.LENGTH_SHORT).show();
            } else {
                buyPlan();
            }
        });
    }

    private void buyPlan() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.DEPOSIT_DONE_URL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Toast.makeText(BuyPlanActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getBoolean("success")) {
                    startActivity(new Intent(BuyPlanActivity.this, HomeActivity.class));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(BuyPlanActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("planId", planId);
                map.put("coinName", coinName);
                map.put("amount", amount);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
