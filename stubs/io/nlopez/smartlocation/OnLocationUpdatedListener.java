// Stand-in for SmartLocation (io.nlopez.smartlocation:library 3.2.4, replaced whole because its Google provider
// needs the Google Play services app) OnLocationUpdatedListener: receives each location fix.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
