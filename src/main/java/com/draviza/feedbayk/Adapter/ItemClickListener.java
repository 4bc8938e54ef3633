/*
 * Callback receiving the tapped view, its position and whether it was long-pressed.
 */
package com.draviza.feedbayk.Adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
