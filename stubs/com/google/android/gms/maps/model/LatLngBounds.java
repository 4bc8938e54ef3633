// Stand-in for Google Maps model LatLngBounds (play-services-maps): only a parameter type of the Places
// autocomplete call here; the app passes null (no bounds), so it carries nothing.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
}
