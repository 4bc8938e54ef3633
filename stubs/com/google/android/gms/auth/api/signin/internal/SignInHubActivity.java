// Stand-in for Google Sign-In (play-services-auth) SignInHubActivity, the screen Google's sign-in intent opens
// (needs a manifest <activity> entry). It signs in the account named by the system property
// "stub.google.account" = "email|name|photoUrl" (fields after the third are ignored; e-mail is given only when the
// options requested it) and returns it as RESULT_OK; when the property is unset or empty it returns
// RESULT_CANCELED with status 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("stub.google.account", "");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED, new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS, 12501));
        } else {
            String[] f = (account + "|||").split("\\|", -1);
            Intent data = new Intent()
                    .putExtra(GoogleSignInApi.EXTRA_EMAIL,
                            getIntent().getBooleanExtra(GoogleSignInApi.EXTRA_REQUEST_EMAIL, false) ? f[0] : null)
                    .putExtra(GoogleSignInApi.EXTRA_NAME, f[1])
                    .putExtra(GoogleSignInApi.EXTRA_PHOTO, f[2]);
            GoogleSignInApi.store(this, data);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
