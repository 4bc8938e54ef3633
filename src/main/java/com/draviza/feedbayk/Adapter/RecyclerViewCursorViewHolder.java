/*
 * Base view holder for RecyclerView rows filled from a database Cursor; each subclass fills its
 * views in bindCursor, given the cursor and the row position.
 */
package com.draviza.feedbayk.Adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewCursorViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewCursorViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindCursor(Cursor cursor, int position);

}
