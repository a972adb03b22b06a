/*
 * Lets the signed-in user request a withdrawal from their wallet. onCreate reads the user id and
 * name from the "MLM" preferences and a bank status from the launching intent. It binds a
 * horizontal list of bank details stored as JSON in those preferences. It then queues two POST
 * requests through MySingleton: one whose raw reply becomes the wallet balance, and one that fills
 * the read-only bank fields. The submit button validates the form against that balance before
 * sendWithdrawalRequest posts it, and a successful reply opens HomeActivity.
 */
package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalActivity extends AppCompatActivity {

    /**
     * The bank and account-name fields are made non-focusable in onCreate, so their text comes
     * from the saved name, the bank-details response or onRestoreInstanceState rather than from
     * typing; only amountText is edited by the user.
     */
    EditText amountText, bankNameText, accountNameText,accountNumberText, swiftCodeText;
    MaterialRippleLayout withdrawalReqBtn;
    String walletAmountUrl = "https://www.wallet-service.example/api/getWalletAmount";
    String withdrawalReqUrl = "https://www.wallet-service.example/api/withdraw";
    String getUserBankUrl = "https://www.wallet-service.example/api/getUserAccountDetails";
    TextView walletBalanceText;
    /**
     * Raw body of the balance response. It stays null until that response arrives and is parsed
     * with Double.parseDouble when the user submits.
     */
    String walletAmount;
    ProgressBar progressBar;
    String userId;
    String username;
    RecyclerView.Adapter mAdapter;
    RecyclerView bankDetailsRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Replaced by fetchBankDetailsData with the list decoded from preferences. The bank-details
     * button checks it for emptiness to choose between opening NEFTActivity and showing the list.
     */
    ArrayList<BankDetails> bankDetailsList=new ArrayList<>();
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String bankName, accountNumber, ifscCode,bankStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        walletBalanceText=(TextView)findViewById(R.id.withdrawal_wallet_balance);
        withdrawalReqBtn = (MaterialRippleLayout) findViewById(R.id.withdrawal_request_btn);
        amountText = (EditText) findViewById(R.id.withdrawal_amount);
        bankNameText = (EditText) findViewById(R.id.withdrawal_bank_name);
        accountNameText = (EditText) findViewById(R.id.withdrawal_account_name);
        accountNumberText = (EditText) findViewById(R.id.withdrawal_account_number);
        swiftCodeText = (EditText) findViewById(R.id.withdrawal_swift_code);
        progressBar=(ProgressBar)findViewById(R.id.withdrawal_pb);
        bankDetailsRecyclerView =(RecyclerView) findViewById(R.id.address_recyclerview);

        // userId is trimmed here and sent as user_id by all three requests in this class.
        preferences = getApplicationContext().getSharedPreferences("MLM", Context.MODE_PRIVATE);
        editor = preferences.edit();
        username=preferences.getString("name","");
        userId=preferences.getString("userId","").trim();
        // setBankStatusValidation calls methods on this value directly, so the launching intent
        // must carry a "bankStatus" extra.
        bankStatus=getIntent().getStringExtra("bankStatus");

        setBankStatusValidation(bankStatus);
        layoutManager=new LinearLayoutManager(WithdrawalActivity.this,LinearLayoutManager.HORIZONTAL,false);
        bankDetailsRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that fetchBankDetailsData stores in
        // bankDetailsList, plus the shared preferences editor; this activity is passed as both of
        // the last two arguments.
        mAdapter=new BankDetailsListAdapter(fetchBankDetailsData(),WithdrawalActivity.this,editor,WithdrawalActivity.this);
        bankDetailsRecyclerView.setAdapter(mAdapter);
        // Snapping makes the horizontal list settle with one bank card aligned after each fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(bankDetailsRecyclerView);
        mAdapter.notifyDataSetChanged();

        accountNameText.setText(username);
        bankNameText.setFocusable(false);
        accountNumberText.setFocusable(false);
        accountNameText.setFocusable(false);
        swiftCodeText.setFocusable(false);
        // The balance request runs alongside the bank-details request; its response also hides the
        // spinner that setUserBankAccountDetails shows, whichever arrives first.
        getWalletAmount();
        // Runs only on a fresh start; after recreation the bank fields are refilled from
        // preferences in onRestoreInstanceState instead.
        if (savedInstanceState == null) setUserBankAccountDetails();

        withdrawalReqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast.
                if(amountText.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Amount.", Toast.LENGTH_LONG).show();
                }else if(bankNameText.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Bank Name", Toast.LENGTH_LONG).show();
                }else if(accountNameText.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Account Name", Toast.LENGTH_LONG).show();
                }else if(accountNumberText.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Account Number", Toast.LENGTH_LONG).show();
                }else if(swiftCodeText.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Please Enter Swift Code", Toast.LENGTH_LONG).show();
                }else if(walletAmount==null){
                    // no balance yet: its request is pending or failed
                    Toast.makeText(getApplicationContext(),"Something Went Wrong!", Toast.LENGTH_LONG).show();
                }else{
                    // Example: with a balance of "250", an entry of "150" is submitted, "300"
                    // fails the balance check and "99" fails the minimum. The balance check comes
                    // first, so "300" against "250" reports insufficient balance, not the minimum.
                    double walletBalance=Double.parseDouble(walletAmount);
                    double amount=Double.parseDouble(amountText.getText().toString());
                    if(walletBalance<amount){
                        Toast.makeText(getApplicationContext(),"Insufficient Balance!", Toast.LENGTH_LONG).show();
                    }else if(amount<100){
                        Toast.makeText(getApplicationContext(),"Minimum Withdrawal Amount Is ₹ 100!", Toast.LENGTH_LONG).show();
                    }else{
                        sendWithdrawalRequest(v);
                    }

                }
            }
        });

        // With no saved bank details the user is sent to NEFTActivity with the same bankStatus;
        // otherwise the bank-details list is made visible.
        findViewById(R.id.select_bank_details).setOnClickListener(v -> {
            if(bankDetailsList.isEmpty()){
                startActivity(new Intent(this, NEFTActivity.class).putExtra("bankStatus", bankStatus));
            }else{
                findViewById(R.id.address_recyclerview).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Any status other than "2" (compared ignoring case) disables the submit button and shows a
     * snackbar that stays until dismissed.
     */
    private void setBankStatusValidation(String bankStatus) {
        Log.d("BANK STATUS",bankStatus);
        if(!bankStatus.equalsIgnoreCase("2")){
            withdrawalReqBtn.setEnabled(false);
            showSnackBar("Your Bank Account Is Not Approved Yet!! Please Try Later.");
        }
    }

    /**
     * Posts user_id and fills the bank fields from the "details" object of the JSON reply. The
     * literal string "null" marks an absent value: a missing account number shows a snackbar,
     * while a missing bank or ifsc just leaves that field blank.
     */
    private void setUserBankAccountDetails(){
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, getUserBankUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject userDetailsJsonObject=new JSONObject(response).getJSONObject("details");
                    if(!userDetailsJsonObject.getString("account_no").equals("null")){
                        accountNumberText.setText(userDetailsJsonObject.getString("account_no"));
                    }else {
                        showSnackBar("Bank Account Details Not Submitted!");
                    }
                    if(!userDetailsJsonObject.getString("bank").equals("null")){
                        bankNameText.setText(userDetailsJsonObject.getString("bank"));
                    }
                    if(!userDetailsJsonObject.getString("ifsc").equals("null")){
                        swiftCodeText.setText(userDetailsJsonObject.getString("ifsc"));

                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Every Volley failure, timeouts included, gets this same message, and the bank
                // fields stay empty.
                Toast.makeText(getApplicationContext(),"Your Internet Connection Is Slow! Try Again Later.", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("user_id",userId);
                return  params;
            }
        };
        MySingleton.getInstance(WithdrawalActivity.this).addToRequestQueue(stringRequest);
    }
    /**
     * LENGTH_INDEFINITE keeps the message on screen until it is dismissed or replaced by another
     * snackbar.
     */
    private void showSnackBar(String message) {
        Snackbar.make(findViewById(R.id.withdrawal_view), message, Snackbar.LENGTH_INDEFINITE).show();
    }

    /**
     * Decodes an ArrayList<BankDetails> stored as JSON under "bankDetailsJsonList" followed by the
     * user id, so each user has a separate key. A missing key gives null JSON, which Gson returns
     * as null, so an empty list is substituted. The result is both stored in bankDetailsList and
     * returned.
     */
    private List fetchBankDetailsData(){
        Gson gson = new Gson();
        String json = preferences.getString("bankDetailsJsonList"+userId, null);
        Type type = new TypeToken<ArrayList<BankDetails>>() {}.getType();
        bankDetailsList= (ArrayList<BankDetails>) gson.fromJson(json, type);
        if(bankDetailsList==null){
            bankDetailsList=new ArrayList<BankDetails>();
        }
        return bankDetailsList;
    }

    /**
     * Copies the form values into locals before queuing, so getParams sends what was on screen at
     * tap time. The amount is sent untrimmed, unlike the other fields.
     */
    private void sendWithdrawalRequest(View v) {
        String amount=amountText.getText().toString();
        String bankName=bankNameText.getText().toString().trim();
        String accountName=accountNameText.getText().toString().trim();
        String accountNumber=accountNumberText.getText().toString().trim();
        String swiftCode=swiftCodeText.getText().toString().trim();
        // Hiding the button while the request is in flight stops a second tap from posting again;
        // both listeners make it visible again.
        withdrawalReqBtn.setVisibility(View.INVISIBLE);

        StringRequest stringRequest=new StringRequest(Request.Method.POST, withdrawalReqUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                withdrawalReqBtn.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getBoolean throws when "success" is missing or not a boolean, which falls
                    // through to the catch and shows the generic error.
                    boolean isRequested=jsonObject.getBoolean("success");
                    if(isRequested){
                        Toast.makeText(getApplicationContext(),"Withdrawal Request Sent!", Toast.LENGTH_LONG).show();
						// HomeActivity is started on top; this activity is not finished here.
						Intent intent=new Intent(WithdrawalActivity.this,HomeActivity.class);
                        startActivity(intent);

                    }else {
                        Toast.makeText(getApplicationContext(),"Something Went Wrong! Please Try Again Later.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Something Went Wrong! Please Try Again Later.", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                withdrawalReqBtn.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(),"Something Went Wrong! Please Try Again Later.", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                params.put("user_id",userId);
                params.put("amount",amount);
                params.put("bank_name",bankName);
                params.put("account_name",accountName);
                params.put("account_number",accountNumber);
                params.put("swift_code",swiftCode);
                return  params;
            }
        };

        // A 20-second timeout with zero retries means Volley makes a single attempt and does not
        // re-post the withdrawal when it times out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                // for 20 sec time out
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(WithdrawalActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts user_id and treats the whole response body as the balance. The body is appended to the
     * label's existing text and stored in walletAmount for the submit check. On error walletAmount
     * stays null, and the submit handler reports that case.
     */
    private void getWalletAmount(){
        StringRequest stringRequest=new StringRequest(Request.Method.POST, walletAmountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              progressBar.setVisibility(View.GONE);
              // append rather than setText keeps the label's existing text in front of the amount.
              walletBalanceText.append(response);
              walletAmount=response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Something Went Wrong!", Toast.LENGTH_LONG).show();
            }
        }){
        @Override
        protected Map<String,String> getParams() throws AuthFailureError {
            Map<String,String> params=new HashMap<>();
            params.put("user_id",userId);
            return  params;
        }
    };
        MySingleton.getInstance(WithdrawalActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Runs after super has restored the views' saved state, so the values under these preference
     * keys replace whatever text the views restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bankNameText.setText(preferences.getString("bankName","").trim());
        accountNameText.setText(preferences.getString("account_holder_name",""));
        accountNumberText.setText(preferences.getString("accountNumber",""));
        swiftCodeText.setText(preferences.getString("ifscCode",""));
    }


}
