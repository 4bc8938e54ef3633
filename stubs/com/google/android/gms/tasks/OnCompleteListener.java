// Stand-in for Google Play services Tasks OnCompleteListener (play-services-tasks): called when a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
