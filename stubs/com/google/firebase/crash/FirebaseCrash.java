// Stand-in for Firebase Crash Reporting (firebase-crash: not served, product shut down): report() logs the
// non-fatal exception (tag "FirebaseCrash") instead of sending it to Firebase.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "non-fatal exception reported", throwable);
    }
}
