// Stand-in for the Facebook SDK (facebook-core/facebook-login; no Facebook server here) FacebookSdk: keeps the
// application context. As the SDK loads its session from the app's (fresh) storage, a new Application starts with
// no access token, profile or trackers.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext();
        if (app != applicationContext) {
            applicationContext = app;
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
            AccessTokenTracker.TRACKERS.clear();
            ProfileTracker.TRACKERS.clear();
        }
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
