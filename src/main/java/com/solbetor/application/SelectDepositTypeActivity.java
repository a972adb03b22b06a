/*
 * Lets the user choose how to deposit into the coin named in the starting intent, and shows that
 * coin's price in rupees. The hold option opens PlansActivity with the coin name, so a plan is
 * chosen there. The normal option and the buy button both skip plan selection and open
 * BuyPlanActivity with one fixed plan.
 */
package com.solbetor.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectDepositTypeActivity extends AppCompatActivity {

    private TextView coinName, coinPrice;
    private Button buyBtn;
    private String coinNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_deposit_type);
        coinName = (TextView) findViewById(R.id.select_deposit_coin_name);
        coinPrice = (TextView) findViewById(R.id.select_deposit_coin_price);
        buyBtn = (Button) findViewById(R.id.buy_btn);

        // Declared final so the click listeners below can read it. The starting intent must carry
        // a coinName string, because it is upper-cased here and a missing value would throw.
        final Bundle extras = getIntent().getExtras();
        coinName.setText(extras.getString("coinName").toUpperCase());
        coinNameText = extras.getString("coinName");
        coinPrice.setText("₹" + extras.getString("coinPrice"));

        // Only the coin name is passed on; the price stays on this screen.
        findViewById(R.id.hold_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectDepositTypeActivity.this, PlansActivity.class);
                intent.putExtra("coinName", extras.getString("coinName"));
                startActivity(intent);
            }
        });

        findViewById(R.id.normal_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes plan id "1" with an empty name and an amount range of 100.00 to
                // 100000.00, all as strings. The buy button below sends exactly the same extras.
                Intent intent = new Intent(SelectDepositTypeActivity.this, BuyPlanActivity.class);
                intent.putExtra("planId", "1");
                intent.putExtra("planName", "");
                intent.putExtra("minAmount", "100.00");
                intent.putExtra("maxAmount", "100000.00");
                intent.putExtra("coinName", extras.getString("coinName"));
                startActivity(intent);
            }
        });

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectDepositTypeActivity.this, BuyPlanActivity.class);
                intent.putExtra("planId", "1");
                intent.putExtra("planName", "");
                intent.putExtra("minAmount", "100.00");
                intent.putExtra("maxAmount", "100000.00");
                intent.putExtra("coinName", extras.getString("coinName"));
                startActivity(intent);
            }
        });
    }
}
