package com.draviza.feedbayk.Utils;

import android.content.Context;

import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

/**
 * Sends a feedback request (ServerSocket case 15) and hands the reply to
 * callback.getResultBack(String).
 */
public class MakeRequestTask extends CommonAsyncTask {

    public MakeRequestTask(Context mContext, ActivityCallbackInterface activityCallback) {
        super(mContext, activityCallback);
    }
}
