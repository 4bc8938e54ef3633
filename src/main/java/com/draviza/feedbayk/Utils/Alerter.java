/*
 * Builds the banner in code on each show call and lays it over the activity's content frame. The
 * setters only store a value and return this, so they must run before show, and nothing set
 * afterwards reaches a banner already shown. Every show adds a new view, so two calls leave two
 * overlapping banners at the top.
 */
package com.draviza.feedbayk.Utils;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.R;

/**
 * Banner over the top of an activity's content with a bold title and a message. Built by chained
 * calls: Alerter.create(activity).setTitle(..).setText(..).setDuration(ms).show(). It goes away
 * after the duration or when tapped.
 */
public class Alerter {

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    /**
     * Milliseconds; it stays 0 if setDuration is never called, and a zero delay hides the banner
     * almost as soon as it appears.
     */
    private long duration;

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

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // 16dp as whole pixels: at density 2.0 this is 32, and at 1.33 it is 21.28, cut to 21 by
        // the cast.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        int textColor = ContextCompat.getColor(activity, R.color.alerter_text);

        final LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(pad, pad, pad, pad);
        banner.setBackgroundColor(ContextCompat.getColor(activity, R.color.alerter_background));

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Passing the current typeface keeps its family and only adds bold.
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        banner.addView(titleView);

        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        banner.addView(textView);

        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
            }
        };
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timed hide before hiding now, so it is not left queued on
                // the removed banner.
                banner.removeCallbacks(hide);
                hide.run();
            }
        });
        content.addView(banner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Posted through the banner itself, so the click handler's removeCallbacks on the same
        // view can cancel it.
        banner.postDelayed(hide, duration);
    }
}
