// Stand-in for Google Play services Api (play-services-base, replaced with the Google Sign-In stand-in): names an
// API (with its option type O) that a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
