/*
 * Pairs an int drawable resource id with a title. Both are set only in the constructor and have no
 * setters.
 */
package com.draviza.feedbayk.Model;

public class BottomSheetItem {

    private int mDrawableRes;

    private String mTitle;

    public BottomSheetItem(int drawableRes, String title) {
        mDrawableRes = drawableRes;
        mTitle = title;
    }

    public int getDrawableResource() {
        return mDrawableRes;
    }

    public String getTitle() {
        return mTitle;
    }
}
