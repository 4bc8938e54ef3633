package com.draviza.feedbayk.Utils;

import android.content.Context;

import com.draviza.feedbayk.callbacks.RequestHandleIntf;

import java.util.List;

/**
 * Accepts (action 1) or rejects (action 0) a received feedback request and reports the raw reply,
 * null on failure, to requestAcceptResponse or requestRejectResponse with the row's position in
 * the list when the reply arrives, so that rows removed meanwhile do not shift it.
 */
public class RequestHandleTask extends CommonAsyncTask {

    RequestHandleIntf requestHandleIntf;
    int action;
    List<?> list;
    Object item;

    public RequestHandleTask(Context mContext, RequestHandleIntf requestHandleIntf, int action, List<?> list, Object item) {
        super(mContext, null);
        this.requestHandleIntf = requestHandleIntf;
        this.action = action;
        this.list = list;
        this.item = item;
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        if (action == 1) {
            requestHandleIntf.requestAcceptResponse(result, list.indexOf(item));
        } else {
            requestHandleIntf.requestRejectResponse(result, list.indexOf(item));
        }
    }
}
