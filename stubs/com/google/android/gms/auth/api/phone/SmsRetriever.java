// Stand-in for Google Play services SMS Retriever (play-services-auth-api-phone) SmsRetriever: gives the client.
// The SMS Retriever runs inside the Google Play services app, which does not exist here; the app's SmsReceiver
// gets the OTP as the platform's SMS broadcast instead.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
