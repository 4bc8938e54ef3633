// Stand-in for Firebase Instance ID (firebase-iid) FirebaseInstanceId: the device's push token. There is no FCM
// server here, so getToken() makes a random token once and keeps it in the app's SharedPreferences file
// "com.google.android.gms.appid" (as the SDK does); it stays the same until the app's data is cleared.
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public final class FirebaseInstanceId {

    private final SharedPreferences store;

    private FirebaseInstanceId(FirebaseApp app) {
        store = app.getApplicationContext().getSharedPreferences("com.google.android.gms.appid", 0);
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public synchronized String getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            byte[] id = new byte[8];
            byte[] secret = new byte[105];
            SecureRandom random = new SecureRandom();
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(id, flags) + ":APA91b" + Base64.encodeToString(secret, flags);
            store.edit().putString("token", token).apply();
        }
        return token;
    }
}
