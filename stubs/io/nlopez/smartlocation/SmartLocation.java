// Stand-in for SmartLocation (io.nlopez.smartlocation:library 3.2.4; replaced whole because its Play-services
// provider needs the Google Play services app): the members the app calls, in the library's API forms
// (logging(boolean) is on SmartLocation.Builder).
// location(provider).start(listener) starts continuous updates, .oneFix() a single fix, from the provider (see
// LocationGooglePlayServicesProvider, which hands on to Android's LocationManager).
package io.nlopez.smartlocation;

import android.content.Context;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {

    private final Context context;
    private final boolean loggingEnabled;

    private SmartLocation(Context context, boolean loggingEnabled) {
        this.context = context;
        this.loggingEnabled = loggingEnabled;
    }

    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl(this, provider);
    }

    public static class Builder {
        private final Context context;
        private boolean loggingEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, loggingEnabled);
        }
    }

    public static class LocationControl {
        private final LocationGooglePlayServicesProvider provider;
        private boolean oneFix;

        LocationControl(SmartLocation smartLocation, LocationGooglePlayServicesProvider provider) {
            this.provider = provider;
            provider.init(smartLocation.context, smartLocation.loggingEnabled);
        }

        /** As the library's oneFix(): only the first fix is delivered, then updates stop. */
        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        /** Continuous updates (the library's default), or a single fix after oneFix(). */
        public void start(OnLocationUpdatedListener listener) {
            provider.start(listener, oneFix);
        }
    }
}
