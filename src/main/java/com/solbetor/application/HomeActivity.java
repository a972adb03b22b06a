package com.solbetor.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Holds the dashboard fragment; the options menu swaps fragments or opens the other screens.
 */
public class HomeActivity extends AppCompatActivity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);
        showFragment(new HomeFragment2());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            showFragment(new HomeFragment2());
        } else if (id == R.id.menu_deposits) {
            showFragment(new DepositFragment());
        } else if (id == R.id.menu_withdrawals) {
            showFragment(new WithdrawalFragment());
        } else if (id == R.id.menu_earnings) {
            showFragment(new EarningsFragment());
        } else if (id == R.id.menu_coins) {
            startActivity(new Intent(this, CoinsListActivity.class));
        } else if (id == R.id.menu_tickets) {
            startActivity(new Intent(this, TicketActivity.class));
        } else if (id == R.id.menu_support) {
            startActivity(new Intent(this, SupportActivity.class));
        } else if (id == R.id.menu_nominee) {
            startActivity(new Intent(this, NomineeDetailsActivity.class));
        } else if (id == R.id.menu_referrals) {
            new UserReferralDialog(this).show();
        } else if (id == R.id.menu_logout) {
            new LogOutDialog(this, preferences.edit(), preferences).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
