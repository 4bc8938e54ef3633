package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * RecyclerView adapter over a Cursor. A CursorAdapter holds the cursor and inflates the rows;
 * its bindView hands the row under the cursor to the holder set by setViewHolder.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerViewCursorViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected CursorAdapter mCursorAdapter;
    private VH mViewHolder;
    private int mPosition;

    public CursorRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    protected void setupCursorAdapter(Cursor cursor, int flags, final int resource, final boolean attachToRoot) {
        this.mCursorAdapter = new CursorAdapter(mContext, cursor, flags) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(resource, parent, attachToRoot);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                mViewHolder.bindCursor(cursor, mPosition);
            }
        };
    }

    /**
     * Holder and position used by the next bindView call.
     */
    protected void setViewHolder(VH holder, int position) {
        this.mViewHolder = holder;
        this.mPosition = position;
    }

    /**
     * Shows the given cursor. The previous one is not closed here (the loader that made it closes
     * it).
     */
    public void swapCursor(Cursor cursor) {
        mCursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCursorAdapter.getCount();
    }
}
