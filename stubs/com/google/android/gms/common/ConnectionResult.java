// Stand-in for Google Play services ConnectionResult (play-services-base, replaced together with the Google
// Sign-In stand-in): the reason a GoogleApiClient connection failed.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
