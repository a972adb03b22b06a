/*
 * Runs a five-page intro pager and records that it was finished. The pager adapter builds each
 * page by position from four parallel arrays. The page-change listener redraws the dot row and
 * shows the finish button only on the last page. The button stores walkThrough=done in the "MLM"
 * preferences before opening the login screen. Dots are counted from MAX_STEP and pages from
 * title_array, so these must agree.
 */
package com.solbetor.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WalkthroughActivity extends AppCompatActivity {

    /**
     * Number of dots drawn; getCount uses title_array.length instead, so if pages outnumber this,
     * selecting a later page indexes past the dots array.
     */
    private static final int MAX_STEP = 5;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Button btn_got_it;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private String[] title_array = {
            "CRYPTOAPP",
            "CRYPTOAPP",
            "CRYPTOAPP",
            "CRYPTOAPP",
            "CRYPTOAPP",
    };

    private String[] description_array = {
            "WELCOME TO CRYPTOAPP",
            "Monitor Your Crypto Investments With Portfolio View",
            "Simple, Fast And Secure Platform To Buy/Sell, Hold And Trade Your Cryptos.",
            "Complete Your KYC On The App To Enjoy All Our Features",
            "Get Instant 5% From Your Referral's Deposit"

    };

    /**
     * Indexed by page position like title_array, so it needs one entry per page.
     */
    private int[] about_images_array = {
            R.drawable.peer2btc_logo4png,
            R.drawable.peer2btc_logo4png,
            R.drawable.peer2btc_logo4png,
            R.drawable.peer2btc_logo4png,
            R.drawable.peer2btc_logo4png,
    };

    /**
     * One background colour resource per page, read by position in instantiateItem.
     */
    private int[] color_array = {
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.white,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        // initComponent runs before preferences is assigned; this works because the button
        // listener reads preferences only on click, after onCreate has returned.
        initComponent();
        preferences = getSharedPreferences("MLM", Context.MODE_PRIVATE);

        setSystemBarTransparent(this);
    }


    private void initComponent() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        btn_got_it = (Button) findViewById(R.id.btn_got_it);
        // The listener redraws the dots only on page changes, so the first page's dot state is
        // drawn here.
        bottomProgressDots(0);
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Hidden until the last page is selected.
        btn_got_it.setVisibility(View.GONE);
        btn_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = preferences.edit();
                editor.putString("walkThrough","done");
                // commit writes synchronously, so the flag is stored before the login screen
                // starts.
                editor.commit();
                startActivity(new Intent(WalkthroughActivity.this,LoginActivity.class));

            }
        });
    }

    private void bottomProgressDots(int current_index) {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        ImageView[] dots = new ImageView[MAX_STEP];

        // Clears the previous dots so each call rebuilds exactly MAX_STEP of them instead of
        // appending.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            // Sizes and margins are raw pixels, not density-scaled units, so the dots look smaller
            // on denser screens.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle);
            dots[i].setColorFilter(getResources().getColor(R.color.overlay_dark_30), PorterDuff.Mode.SRC_IN);
            dotsLayout.addView(dots[i]);
        }

        // Example: current_index 2 leaves dots 0, 1, 3 and 4 tinted overlay_dark_30 and tints dot
        // 2 blue_400.
        dots[current_index].setImageResource(R.drawable.shape_circle);
        dots[current_index].setColorFilter(getResources().getColor(R.color.blue_400), PorterDuff.Mode.SRC_IN);
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            bottomProgressDots(position);
            // With five titles, only position 4 shows the button, and swiping back hides it again.
            if (position == title_array.length - 1) {
                btn_got_it.setVisibility(View.VISIBLE);
            } else {
                btn_got_it.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates with attachToRoot false and then adds the view itself; the returned view is
            // also the key that isViewFromObject compares and destroyItem removes.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.item_stepper_wizard_color, container, false);

            TextView txt_title = (TextView) view.findViewById(R.id.title);
            TextView txt_description = (TextView) view.findViewById(R.id.description);
            ImageView img = (ImageView) view.findViewById(R.id.image);

            txt_title.setText(title_array[position]);
            txt_description.setText(description_array[position]);
            img.setImageResource(about_images_array[position]);

            RelativeLayout lyt_parent = (RelativeLayout) view.findViewById(R.id.lyt_parent);
            lyt_parent.setBackgroundColor(getResources().getColor(color_array[position]));

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return title_array.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    public static void setSystemBarTransparent(Activity context) {
        // setStatusBarColor exists only from Lollipop and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; older versions keep the default bar. The bar is
        // painted white here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = context.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
    }
}
