package com.solbetor.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the "amount" extra (double) through a UPI app and, only when that app answers
 * Status=SUCCESS, credits the wallet with the returned transaction id.
 */
public class PaymentActivity extends AppCompatActivity {

    TextView amountText, upiIdText;
    Button payBtn;
    String userId, upiId = "", transactionId, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        amountText = findViewById(R.id.payment_amount);
        upiIdText = findViewById(R.id.payment_upi_id);
        payBtn = findViewById(R.id.pay_btn);

        userId = getSharedPreferences("MLM", Context.MODE_PRIVATE).getString("userId", "");
        amount = String.format(Locale.ROOT, "%.2f", getIntent().getDoubleExtra("amount", 0));
        amountText.setText("₹" + amount);
        getUpiId();

        payBtn.setOnClickListener(v -> {
            Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                    .appendQueryParameter("pa", upiId)
                    .appendQueryParameter("pn", getString(R.string.app_name))
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("cu", "INR")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivityForResult(Intent.createChooser(intent, "Pay with"), 1);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No UPI app found!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getUpiId() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.UPI_ID, response -> {
            try {
                upiId = new JSONObject(response).getString("upiAddress");
                upiIdText.setText(upiId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(PaymentActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) return;
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null || !response.toLowerCase().contains("status=success")) {
            Toast.makeText(this, "Payment Failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The UPI app answers like "txnId=...&responseCode=00&Status=SUCCESS&txnRef=..."
        transactionId = "";
        for (String part : response.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].equalsIgnoreCase("txnId")) transactionId = pair[1];
        }
        addFund();
    }

    private void addFund() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.ADD_FUND, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Toast.makeText(PaymentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getBoolean("success")) {
                    startActivity(new Intent(PaymentActivity.this, HomeActivity.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(PaymentActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("amount", amount);
                map.put("transaction_id", transactionId);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
