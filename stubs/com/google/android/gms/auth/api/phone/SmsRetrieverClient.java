// Stand-in for Google Play services SMS Retriever (play-services-auth-api-phone) SmsRetrieverClient.
// Without the Google Play services app the retriever cannot start: the task fails, as the SDK's does on a
// device without Play services. OTP messages reach the app as the platform SMS broadcast (SmsReceiver).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forException(new IllegalStateException(
                "SMS Retriever API unavailable: Google Play services is not installed ("
                        + context.getPackageName() + ")"));
    }
}
