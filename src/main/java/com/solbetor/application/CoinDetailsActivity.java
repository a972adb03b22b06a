/*
 * Shows one coin that arrives as a serialized Coins extra and routes the user to buying, plan
 * deposit, selling, transfer and history. The header fields and icon are filled from that object.
 * A JavaScript-enabled WebView loads the coin's chart widget and falls back to a bundled error
 * page. The transfer button opens a full-screen dialog that checks the address and amount against
 * the coin's quantity before posting a transfer request. The user id and gas fee used there come
 * from the "MLM" preferences read in onCreate.
 */
package com.solbetor.application;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinDetailsActivity extends AppCompatActivity {

    TextView coinNameText, coinPriceText;
    Button buyBtn, sellBtn, holdDepositBtn,transferBtn;
    ImageView coinIcon;
    WebView chartWebView;
    TextView coinSymbol, coinUserAmount,coinQuantity;
    private Coins coin;
    SharedPreferences preferences;
    String userId;
    String gasFees;
    String transferCoinAmountUrl="https://www.exchange.example/api/transferAmount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_details);

        Bundle bundle = getIntent().getExtras();
        // The key must match the extra set by the caller; CoinListAdapter puts the coin under
        // "coinObject".
        coin = (Coins) bundle.getSerializable("coinObject");

        coinNameText = (TextView) findViewById(R.id.sheet_coin_name);
        coinPriceText = (TextView) findViewById(R.id.sheet_coin_price);
        buyBtn = (Button) findViewById(R.id.sheet_buy_btn);
        sellBtn = (Button) findViewById(R.id.sheet_sell_btn);
        holdDepositBtn = (Button) findViewById(R.id.sheet_hold_deposit_btn);
        coinIcon = (ImageView) findViewById(R.id.bottom_sheet_coin_image);
        chartWebView = (WebView) findViewById(R.id.bottom_sheet_coin_chart_webView);
        coinSymbol = (TextView) findViewById(R.id.bottom_sheet_coin_symbol);
        coinQuantity = (TextView) findViewById(R.id.bottom_sheet_coin_list_quantity);
        coinUserAmount = (TextView) findViewById(R.id.bottom_sheet_coin_list_user_amount);
        transferBtn=(Button) findViewById(R.id.transfer_coin_btn);

        preferences=getSharedPreferences("MLM",Context.MODE_PRIVATE);
        userId=preferences.getString("userId","");
        // Shown as-is in the transfer dialog, and empty when the preference is absent.
        gasFees=preferences.getString("gas_fees","");


        //setup chart
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.loadUrl(coin.getCoinGraphWidgets());
        chartWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any failed resource load reported here, not only a failure of the main page,
                // replaces the chart with the local error page.
                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                chartWebView.loadUrl("file:///android_asset/coin_list_error.html");
            }
        });

        coinNameText.setText(coin.getCoinName());
        coinPriceText.setText("₹" + coin.getCoinPrice());
        coinSymbol.setText(coin.getCoinSymbol());
        coinQuantity.setText(coin.getCoinQuantity());
        coinUserAmount.setText(coin.getCoinUserAmount());
        Glide.with(this).load(coin.getCoinImage()).into(coinIcon);

        // A status of "0" hides the normal deposit card and its separator, leaving only the plan
        // route.
        if (coin.getCoinActiveStatus().equals("0")) {
            findViewById(R.id.normal_deposit_card).setVisibility(View.GONE);
            findViewById(R.id.or_septarer).setVisibility(View.GONE);
        }

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoinDetailsActivity.this, BuyPlanActivity.class);
                // The plan values are fixed strings here rather than taken from the coin; only the
                // coin name varies.
                intent.putExtra("planId", "1");
                intent.putExtra("planName", "");
                intent.putExtra("minAmount", "100.00");
                intent.putExtra("maxAmount", "1000000.00");
                intent.putExtra("coinName", coin.getCoinName());
                startActivity(intent);
            }
        });

        holdDepositBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoinDetailsActivity.this, PlansActivity.class);
                intent.putExtra("coinName", coin.getCoinName());
                startActivity(intent);
            }
        });

        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CoinDetailsActivity.this,SellCoinsActivity.class));
            }
        });

        findViewById(R.id.close_coin_detail_btn).setOnClickListener(v -> {
            finish();
        });

        transferBtn.setOnClickListener(v -> {
            // A new dialog is built on every tap.
            Dialog transferDialog=new Dialog(this,android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            transferDialog.setContentView(R.layout.transfer_coin_dialog);
            // These locals shadow the fields transferBtn and gasFees inside the lambda, so the fee
            // text below reads the field through this.gasFees.
            TextView coinAmount,gasFees;
            MaterialRippleLayout transferBtn;
            EditText address,amount;
            coinAmount=(TextView)transferDialog.findViewById(R.id.coin_amount_available);
            transferBtn=(MaterialRippleLayout)transferDialog.findViewById(R.id.transfer_coin_amount_btn);
            address=(EditText) transferDialog.findViewById(R.id.transfer_to_address);
            amount=(EditText) transferDialog.findViewById(R.id.transfer_amount);
            gasFees=(TextView)transferDialog.findViewById(R.id.gas_fees_text);

            gasFees.setText(String.format("₹%s GAS Fees Applied",this.gasFees));
            coinAmount.setText(coin.getCoinQuantity()+" BTC");
            transferBtn.setOnClickListener(vt -> {
                String addr=address.getText().toString();
                String amt=amount.getText().toString();

                if(addr.isEmpty()){
                    Toast.makeText(this, "Please Enter Address!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(amt.isEmpty()){
                    Toast.makeText(this, "Please Enter Amount!!", Toast.LENGTH_SHORT).show();
                    return;
                }
               // Both strings must parse as doubles. The check lets an amount equal to the
               // quantity through: with a quantity of "2.0", an amount of "2.5" is refused but
               // "2.0" goes through.
               if(Double.parseDouble(amt) > Double.parseDouble(coin.getCoinQuantity())){
                   Toast.makeText(this, "Not Enough Balance!!", Toast.LENGTH_LONG).show();
                }else {
                   // The dialog stays open after the request is queued, and the outcome arrives
                   // only as a toast.
                   transferCoinAmount(addr,amt);
               }

            });

            transferDialog.show();
        });
    }

    /**
     * POSTs address, amount and user_id as form fields and toasts the response's "msg" string. If
     * the body is not JSON or has no "msg", the exception is only logged and the user sees
     * nothing.
     */
    private void transferCoinAmount(final String address,final String amt){

        StringRequest request=new StringRequest(Request.Method.POST, transferCoinAmountUrl,response -> {
            try {
                Toast.makeText(this,new JSONObject(response).getString("msg"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        },error -> {
            Toast.makeText(this, "Something Went Wrong! Try again Later. ", Toast.LENGTH_LONG).show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> map=new HashMap<>();
                map.put("address",address);
                map.put("amount",amt);
                map.put("user_id",userId);
                return map;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(request);

    }

    /**
     * Opens the transfer history screen; the View argument is not used.
     */
    public void gotoHistory(View view){
        startActivity(new Intent(this,TransferHistoryActivity.class));
    }
}
