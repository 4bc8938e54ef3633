package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.draviza.feedbayk.R;

import java.util.List;

/**
 * Spinner adapter for the fuel types, one String per row, so getSelectedItem().toString() gives
 * the chosen fuel. The layout passed in must contain a TextView with id tvText.
 */
public class SpinnerFuel extends ArrayAdapter<String> {

    public SpinnerFuel(Context mContext, int layoutId, List<String> items) {
        super(mContext, layoutId, R.id.tvText, items);
    }
}
