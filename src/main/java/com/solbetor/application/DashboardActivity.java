/*
 * Only inflates activity_dashboard. It loads no data and registers no listeners, so everything it
 * shows comes from the layout.
 */
package com.solbetor.application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// class to show the dashboard layout
public class DashboardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }
}
