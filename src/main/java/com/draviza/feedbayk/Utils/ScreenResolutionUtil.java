package com.draviza.feedbayk.Utils;

import android.content.Context;

/**
 * Screen size of the device in pixels.
 */
public class ScreenResolutionUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
