/*
 * Extends the result callback with an overload that also carries the list position and the row's
 * ViewHolder.
 */
package com.draviza.feedbayk.callbacks;

import android.support.v7.widget.RecyclerView;

public interface ActivityCallBackChild extends ActivityCallbackInterface {
    void getResultBack(String result, int pos, RecyclerView.ViewHolder viewHolder);
}
