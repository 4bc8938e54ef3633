package com.draviza.feedbayk.Utils;

import android.content.Context;

import com.draviza.feedbayk.callbacks.RequestHandleIntf;

/**
 * Accepts (action 1) or rejects (action 0) a received feedback request and reports the raw reply,
 * null on failure, to requestAcceptResponse or requestRejectResponse with the row position.
 */
public class RequestHandleTask extends CommonAsyncTask {

    RequestHandleIntf requestHandleIntf;
    int action;
    int position;

    public RequestHandleTask(Context mContext, RequestHandleIntf requestHandleIntf, int action, int position) {
        super(mContext, null);
        this.requestHandleIntf = requestHandleIntf;
        this.action = action;
        this.position = position;
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        if (action == 1) {
            requestHandleIntf.requestAcceptResponse(result, position);
        } else {
            requestHandleIntf.requestRejectResponse(result, position);
        }
    }
}
