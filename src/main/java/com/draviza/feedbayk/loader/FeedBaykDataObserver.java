/*
 * Forwards a custom broadcast to a cursor loader. Building it with a non-null loader registers it
 * on the loader's context for DATA_OBSERVER_ACTION, and each matching broadcast calls the loader's
 * onContentChanged. The same observer must later call unregisterReceiver.
 */
package com.draviza.feedbayk.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class FeedBaykDataObserver extends BroadcastReceiver {
    public static final String DATA_OBSERVER_ACTION = "com.draviza.feedbayk.loader.FeedBaykDataObserver";
    private FeedbaykCursorLoader mLoader;

    public FeedBaykDataObserver(FeedbaykCursorLoader loader) {
        if(loader!=null){
            this.mLoader = loader;
            IntentFilter mActionFilter = new IntentFilter(DATA_OBSERVER_ACTION);
            this.mLoader.getContext().registerReceiver(this, mActionFilter);
        }
    }

    /**
     * Does nothing when the observer was built with a null loader, because nothing was registered
     * in that case.
     */
    public void unregisterReceiver() {
        if(mLoader !=null)
            this.mLoader.getContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(mLoader !=null)
            this.mLoader.onContentChanged();
    }
}
