// Stand-in for Google Places PlacesOptions (play-services-places): only a parameter type of
// Places.getGeoDataClient here; the app passes null.
package com.google.android.gms.location.places;

public final class PlacesOptions {
}
