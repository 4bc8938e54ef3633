// Stand-in for Google Play services ResultCallback (play-services-base, replaced with the Google Sign-In
// stand-in): receives the result of a PendingResult on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
