// Stand-in for Google Play services Result (play-services-base, replaced with the Google Sign-In stand-in): the
// outcome of a Google API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
