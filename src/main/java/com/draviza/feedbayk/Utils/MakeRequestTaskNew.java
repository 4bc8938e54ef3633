package com.draviza.feedbayk.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.draviza.feedbayk.callbacks.ActivityCallBackChild;

/**
 * Sends a feedback request for one list row and hands the reply back with that row's position
 * and holder, through ActivityCallBackChild.getResultBack(String, int, ViewHolder).
 */
public class MakeRequestTaskNew extends CommonAsyncTask {

    ActivityCallBackChild callBackChild;
    int position;
    RecyclerView.ViewHolder viewHolder;

    public MakeRequestTaskNew(Context mContext, ActivityCallBackChild callBackChild, int position, RecyclerView.ViewHolder viewHolder) {
        super(mContext, callBackChild);
        this.callBackChild = callBackChild;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        callBackChild.getResultBack(result, position, viewHolder);
    }
}
