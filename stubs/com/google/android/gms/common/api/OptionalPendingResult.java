// Stand-in for Google Play services OptionalPendingResult (play-services-base, replaced with the Google Sign-In
// stand-in): a PendingResult whose result may already be at hand (isDone, get) or comes later through the callback.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    private final boolean done;

    public OptionalPendingResult(R result, boolean done) {
        super(result);
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public R get() {
        if (!done) {
            throw new IllegalStateException("Result is not ready");
        }
        return result;
    }
}
