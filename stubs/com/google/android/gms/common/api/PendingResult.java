// Stand-in for Google Play services PendingResult (play-services-base, replaced with the Google Sign-In stand-in):
// a result that is delivered to a callback on the main thread once it is ready.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {

    protected final R result;

    protected PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
