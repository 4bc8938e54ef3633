package com.draviza.feedbayk.Utils;

import android.app.Activity;
import android.content.Context;

import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

/**
 * No_UI_AsyncTask that shows a CustomProgressDialog while ServerSocket.POST runs. The callback
 * gets the reply unchanged on the UI thread, null when the request failed.
 */
public class CommonAsyncTask extends No_UI_AsyncTask {

    CustomProgressDialog progressDialog;

    public CommonAsyncTask(Context mContext, ActivityCallbackInterface activityCallback) {
        super(mContext, activityCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs a window token, so it is shown only for a running Activity.
        if (mContaxt instanceof Activity && !((Activity) mContaxt).isFinishing()) {
            progressDialog = new CustomProgressDialog(mContaxt, "Loading...");
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        super.onPostExecute(result);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
