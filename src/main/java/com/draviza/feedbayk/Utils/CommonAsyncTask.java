package com.draviza.feedbayk.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

/**
 * Like No_UI_AsyncTask, but shows a CustomProgressDialog while ServerSocket.POST runs. The
 * callback gets the reply unchanged on the UI thread, null when the request failed.
 */
public class CommonAsyncTask extends AsyncTask<String, Void, String> {

    ActivityCallbackInterface activityCallback;
    Context mContext;
    CustomProgressDialog progressDialog;

    public CommonAsyncTask(Context mContext, ActivityCallbackInterface activityCallback) {
        this.mContext = mContext;
        this.activityCallback = activityCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog needs a window token, so it is shown only for a running Activity.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            progressDialog = new CustomProgressDialog(mContext, "Loading...");
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return ServerSocket.POST(params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissProgress();
        activityCallback.getResultBack(result);
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
