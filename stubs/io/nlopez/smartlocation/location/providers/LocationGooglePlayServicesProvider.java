// Stand-in for SmartLocation's LocationGooglePlayServicesProvider (io.nlopez.smartlocation 3.2.4; the real one
// uses the fused provider of the Google Play services app). It hands on to Android's LocationManager: start()
// gives the newest last-known fix of the enabled providers, then (unless one fix was asked for and given) requests updates (2.5 s / 150 m, the
// library's default parameters) from each enabled provider except "passive", on the main thread. As the library
// does, it does nothing without a location permission; with setCheckLocationSettings(true) and no provider
// enabled it stops there too (the real provider would ask the user to turn location on). stop() ends the updates.
package io.nlopez.smartlocation.location.providers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

public class LocationGooglePlayServicesProvider {

    private static final String TAG = "SmartLocation";
    private Context context;
    private boolean logging;
    private boolean checkLocationSettings;
    private LocationManager manager;
    private LocationListener updates;

    public void setCheckLocationSettings(boolean allowingLocationSettings) {
        this.checkLocationSettings = allowingLocationSettings;
    }

    public void init(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    /** singleUpdate (the library's oneFix): the first fix, last known or new, ends the updates. */
    public void start(final OnLocationUpdatedListener listener, final boolean singleUpdate) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log("Permission check failed. Please handle it in your app before setting up location");
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> enabled = manager.getProviders(true);
        if (checkLocationSettings && enabled.isEmpty()) {
            log("Location settings are not satisfied: no location provider is enabled");
            return;
        }
        Location last = null;
        for (String name : enabled) {
            Location location = manager.getLastKnownLocation(name);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            log("Last known location: " + last);
            listener.onLocationUpdated(last);
            if (singleUpdate) {
                return;
            }
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                log("Location update: " + location);
                if (singleUpdate) {
                    manager.removeUpdates(this);
                }
                listener.onLocationUpdated(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String name : enabled) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(name)) {
                manager.requestLocationUpdates(name, 2500, 150, updates, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        if (updates != null) {
            manager.removeUpdates(updates);
        }
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
