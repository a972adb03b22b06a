package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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
 * Launcher. Sends a first start to the walkthrough and a logged-in user to HomeActivity,
 * else shows the login form.
 */
public class LoginActivity extends AppCompatActivity {

    EditText usernameText, passwordText;
    Button loginBtn;
    TextView forgotPasswordBtn;
    ProgressBar progressBar;
    SharedPreferences preferences;
    String username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        if (!"done".equals(preferences.getString("walkThrough", ""))) {
            startActivity(new Intent(this, WalkthroughActivity.class));
            finish();
            return;
        }
        String savedUser = preferences.getString("username", null);
        if (savedUser != null && !savedUser.isEmpty()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        usernameText = findViewById(R.id.login_username);
        passwordText = findViewById(R.id.login_password);
        loginBtn = findViewById(R.id.login_btn);
        forgotPasswordBtn = findViewById(R.id.forgot_password_btn);
        progressBar = findViewById(R.id.login_pb);

        loginBtn.setOnClickListener(v -> {
            username = usernameText.getText().toString().trim();
            password = passwordText.getText().toString().trim();
            if (username.isEmpty()) {
                Toast.makeText(this, "Please Enter Username!", Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(this, "Please Enter Password!", Toast.LENGTH_SHORT).show();
            } else {
                login();
            }
        });
        findViewById(R.id.demo_coins_btn).setOnClickListener(v -> startActivity(new Intent(this, DemoCoinListActivity.class)));
        forgotPasswordBtn.setOnClickListener(v -> {
            username = usernameText.getText().toString().trim();
            if (username.isEmpty()) {
                Toast.makeText(this, "Please Enter Username!", Toast.LENGTH_SHORT).show();
            } else {
                forgotPassword();
            }
        });
    }

    private void login() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.LOGIN, response -> {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    preferences.edit()
                            .putString("userId", jsonObject.getString("userId"))
                            .putString("name", jsonObject.getString("name"))
                            .putString("username", jsonObject.getString("username"))
                            .putString("refCode", jsonObject.getString("refCode"))
                            .putString("userProfilePic", jsonObject.getString("userProfilePic"))
                            .putString("kycStatus", jsonObject.getString("kycVerified"))
                            .commit();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "Can't Connect To The Server! Try Again Later.", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("password", password);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    private void forgotPassword() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.BASE_URL + Constants.FORGOT_PASSWORD, response -> {
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    new VerifyLinkDialog(LoginActivity.this).show();
                } else {
                    Toast.makeText(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(LoginActivity.this, "Can't Connect To The Server! Try Again Later.", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);
    }
}
