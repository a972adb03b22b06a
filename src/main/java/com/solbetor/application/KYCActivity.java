package com.solbetor.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * KYC form: sends the PAN / Aadhaar number; on success the KYC status becomes pending ("2").
 */
public class KYCActivity extends AppCompatActivity {

    EditText idNumberText;
    Button submitBtn;
    SharedPreferences preferences;
    String userId, idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);
        idNumberText = findViewById(R.id.kyc_id_number);
        submitBtn = findViewById(R.id.kyc_submit_btn);
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");

        submitBtn.setOnClickListener(v -> {
            idNumber = idNumberText.getText().toString().trim();
            if (idNumber.isEmpty()) {
                Toast.makeText(this, "Please Enter Your ID Number!", Toast.LENGTH_SHORT).show();
            } else {
                submitKyc();
            }
        });
    }

    private void submitKyc() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.KYC_URL, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                Toast.makeText(KYCActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getBoolean("success")) {
                    preferences.edit().putString("kycStatus", "2").commit();
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(KYCActivity.this, "Something Went Wrong! Try Again Later.", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("id_number", idNumber);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
