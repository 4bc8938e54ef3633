// Stand-in for Google Places Place (play-services-places): a place returned by GeoDataClient.getPlaceById.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;

public interface Place extends Freezable<Place> {
    CharSequence getName();
}
