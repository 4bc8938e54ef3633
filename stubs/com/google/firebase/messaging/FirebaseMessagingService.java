// Stand-in for Firebase Cloud Messaging (firebase-messaging; the served 20.x has no overridable handleIntent and
// there is no push delivery here) FirebaseMessagingService: a plain Service. A push message is an Intent started
// at the app's service whose "data" extra is the message's data payload as a JSON object string (the form
// MyFirebaseMessagingService.handleIntent reads); onStartCommand hands it to handleIntent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Handles one incoming message. Subclasses override it. */
    public void handleIntent(Intent intent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleIntent(intent);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
