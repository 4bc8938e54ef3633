// Stand-in for Google Maps model RuntimeRemoteException (play-services-maps): the unchecked exception the SDK
// throws when a call to the Google Play services process fails.
package com.google.android.gms.maps.model;

public final class RuntimeRemoteException extends RuntimeException {
    public RuntimeRemoteException(Exception cause) {
        super(cause);
    }
}
