// Stand-in for Google Places API for Android (play-services-places, not served; the service is shut down and needs
// the Google Play services app) Places: entry point that gives the GeoDataClient stand-in.
package com.google.android.gms.location.places;

import android.content.Context;

public class Places {

    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        return new GeoDataClient(context);
    }
}
