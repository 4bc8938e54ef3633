package com.draviza.feedbayk;

import android.app.Application;

import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets up what every screen shares: Universal Image Loader (the adapters' displayImage calls need
 * an initialised loader) and Calligraphy, which the activities wrap their context with. No font
 * file ships with the app, so no default font path is set. It also stores the device's push token
 * (GCM_KEY), which the sign-in screens send as device_id.
 */
public class FeedbaykApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());
        FirebaseApp.initializeApp(this);
        new My_SharedPreference(this).setGCM_KEY(FirebaseInstanceId.getInstance().getToken());
    }
}
