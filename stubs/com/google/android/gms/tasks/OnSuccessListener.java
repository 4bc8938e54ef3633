// Stand-in for Google Play services Tasks OnSuccessListener (play-services-tasks): called when a Task succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
