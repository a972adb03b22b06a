/*
 * Hosts the main layout with a navigation drawer. Its public methods take a View so they can serve
 * as click handlers. Two of them open and close the drawer, Home recreates this activity, and
 * Plans starts PlansActivity. The drawer is closed whenever the activity pauses, so it is shut
 * when the user comes back.
 */
package com.solbetor.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class MainActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer);

    }
    public void clickMenu(View view){
        //Open drawer
        openDrawer(drawerLayout);

    }

    private void openDrawer(DrawerLayout drawerLayout) {
        // Open Drawer Layout
        drawerLayout.openDrawer(GravityCompat.START);

    }
    public void closeLogo(View view){

        //Close Drawer
        closeDrawer(drawerLayout);
    }

    private void closeDrawer(DrawerLayout drawerLayout) {
        //Figure if the drawer is open
        if (drawerLayout.isDrawerOpen(Gravity.START)){
            // When drawer is open
            //Close drawer

            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void clickHome(View view){

        // Recreating the activity rebuilds its fragments, which sends their requests again.
        recreate();

    }

    public void clickPlans(View view){

        redirectActivity(this, PlansActivity.class);
    }

    private void redirectActivity(Activity activity, Class aClass) {
        //Initialize Intent

        Intent intent = new Intent(activity, aClass);
        //Start activity

        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closing here means the drawer is already shut when the user returns from another
        // activity.
        closeDrawer(drawerLayout);
    }
}
