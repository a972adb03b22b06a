/*
 * Shows the deposit screen: it reads the stored user id from the "MLM" preferences, fetches and
 * shows the wallet balance, and checks the amount the user types. When a UPI flag in those
 * preferences is "0", the add-fund button is disabled and a notice is shown. An accepted amount of
 * at least 100 is passed to PaymentActivity as a double extra. A second button opens
 * AdminUPIDetailActivity for a manual deposit, and the balance request goes through the shared
 * MySingleton request queue.
 */
package com.solbetor.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.HashMap;
import java.util.Map;

public class AddFundActivity extends AppCompatActivity{
    EditText amountText;
    MaterialRippleLayout addFundBtn,goToUpiBtn;
    String paymetDoneUrl="https://www.fundwallet.example/api/newDeposit";
    String walletAmountUrl="https://www.fundwallet.example/api/getWalletAmount";
    Bundle bundle;
    double amount;
    SharedPreferences preferences;
    String username,userId,planId,balance,planName,coinName,minAmount,maxAmount;
    double minAmt,maxAmt;
    TextView walletBalanceText;
    ProgressBar walletBalancePb;
    Toolbar mActionBarToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fund);

        walletBalanceText = findViewById(R.id.add_fund_wallet_balance);
        amountText = findViewById(R.id.add_fund_amount);
        addFundBtn = findViewById(R.id.add_fund_btn);
        goToUpiBtn= findViewById(R.id.go_to_upi);
        walletBalancePb = findViewById(R.id.add_fund_balance_pb);

        // AdminUPIDetailActivity reads the user id from the same "MLM" preferences. The id is
        // trimmed so that stray whitespace is not posted as user_id.
        preferences = getApplicationContext().getSharedPreferences("MLM",MODE_PRIVATE);
        username = preferences.getString("name","");
        userId = preferences.getString("userId","").trim();
        String upiActive = preferences.getString("upiEnable","");
        // Only the exact string "0" disables the button; a missing key yields "" and leaves it
        // enabled. The manual UPI button stays active either way.
        if(upiActive.equals("0")){
            addFundBtn.setEnabled(false);
            findViewById(R.id.upi_disable_text).setVisibility(View.VISIBLE);
        }
        // The balance is requested once per creation of the activity, so returning to an existing
        // instance does not refresh it.
        getWalletAmount();

        addFundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!amountText.getText().toString().isEmpty()){
                    // Text such as "250" becomes 250.0, and that double is what is checked and
                    // forwarded.
                    amount=Double.parseDouble(amountText.getText().toString());
                    // 99.5 is rejected with a toast, while 100 passes and opens the payment
                    // screen.
                    if(amount<100){
                        Toast.makeText(AddFundActivity.this,"Amount must be at least ₹100! ",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Intent intent = new Intent(AddFundActivity.this,PaymentActivity.class);
                        // The extra is stored as a double, so the receiving activity must read it
                        // with a double getter.
                        intent.putExtra("amount",amount);
                        startActivity(intent);
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please Enter Amount",Toast.LENGTH_LONG).show();
                }
            }
        });
        goToUpiBtn.setOnClickListener(view -> {
            startActivity(new Intent(this, AdminUPIDetailActivity.class));
        });
    }

    /**
     * Posts user_id and shows the raw response body as the balance. On error the progress bar is
     * hidden and a toast appears.
     */
    private void getWalletAmount() {

        StringRequest request = new StringRequest(Request.Method.POST, walletAmountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                walletBalancePb.setVisibility(View.GONE);
                // append keeps whatever text the view already holds, so the balance follows it,
                // e.g. a label then "1500".
                walletBalanceText.append(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                walletBalancePb.setVisibility(View.GONE);
                Toast.makeText(AddFundActivity.this.getApplicationContext(),"Something Went Wrong!",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("user_id", AddFundActivity.this.userId);
                return map;
            }
        };
        // A 20-second timeout with zero retries means a slow request fails once and is never
        // resent.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(AddFundActivity.this).addToRequestQueue(request);
    }


}
