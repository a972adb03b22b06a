// Stand-in for the Alerter library (not served by any registry): only the members this app calls.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds a banner shown over the top of the activity's content for 3 seconds. */
public class Alerter {

    private final Activity activity;
    private CharSequence title, text;
    private int backgroundColor = Color.DKGRAY;
    private View.OnClickListener listener;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    // The banner has no icon, so these only keep the call chain.
    public Alerter showIcon(boolean show) {
        // The show flag is ignored because this banner never has an icon, unlike Alerter, which
        // shows one by default and hides it through showIcon(false) or hideIcon.
        return this;
    }

    public Alerter hideIcon() {
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        backgroundColor = activity.getResources().getColor(colorRes);
        return this;
    }

    public Alerter setBackgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextColor(Color.WHITE);
        banner.addView(titleView);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        banner.addView(textView);

        banner.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            content.removeView(banner);
        });
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // The banner appears and is removed with no animation, whereas Alerter slides its alert in
        // and out.
        banner.postDelayed(() -> content.removeView(banner), 3000);
    }
}
