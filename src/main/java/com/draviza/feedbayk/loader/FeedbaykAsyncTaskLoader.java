/*
 * Subclasses supply loadInBackground; this class keeps the latest cursor and closes old ones.
 * Because of the cast in onStartLoading, the instance must be a FeedbaykCursorLoader.
 */
package com.draviza.feedbayk.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a Cursor in the background, keeps the last one and closes each cursor it replaces. While
 * started it listens for FeedBaykDataObserver broadcasts and reloads on each.
 */
public abstract class FeedbaykAsyncTaskLoader extends AsyncTaskLoader<Cursor> {

    private Cursor mCursor;
    private FeedBaykDataObserver mObserver;

    public FeedbaykAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A result arriving after a reset has no consumer, so it is closed here.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one is delivered, so clients never hold a
        // closed cursor. Redelivering the same cursor from onStartLoading skips this.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        if (mObserver == null) {
            mObserver = new FeedBaykDataObserver((FeedbaykCursorLoader) this);
        }
        // takeContentChanged is true if an observer broadcast arrived while the loader was
        // stopped.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
        // Unregistering the observer stops broadcasts from triggering reloads after a reset.
        if (mObserver != null) {
            mObserver.unregisterReceiver();
            mObserver = null;
        }
    }
}
