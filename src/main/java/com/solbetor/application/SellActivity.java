/*
 * Shows the activity_sell layout and does nothing more.
 */
package com.solbetor.application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SellActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);
    }
}
