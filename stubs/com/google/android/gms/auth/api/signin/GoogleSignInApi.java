// Stand-in for Google Sign-In (play-services-auth) GoogleSignInApi (no Google server or Play services app here).
// getSignInIntent starts the stand-in SignInHubActivity, which signs in the account named by the system property
// "stub.google.account" = "email|name|photoUrl" (an optional 4th field, an id, is ignored) or, when it is unset,
// cancels (status 12501, as when the user backs out). getSignInResultFromIntent reads that activity's result.
// A signed-in account is kept in the app's SharedPreferences file "com.google.android.gms.signin" until signOut,
// so silentSignIn gives it back at once; with none kept, silentSignIn fails later (status 4, sign-in required).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_PHOTO = "googleSignInAccount.photoUrl";
    public static final String EXTRA_REQUEST_EMAIL = "googleSignInOptions.requestEmail";
    public static final String EXTRA_STATUS = "googleSignInStatus";
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;
    private static final String STORE = "com.google.android.gms.signin";

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(client.getContext(), SignInHubActivity.class)
                .putExtra(EXTRA_REQUEST_EMAIL, options != null && options.requestEmail);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_NAME)) {
            int code = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED);
            return new GoogleSignInResult(null, new Status(code));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO);
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME), photo == null || photo.isEmpty() ? null : Uri.parse(photo));
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }

    /** Called with the hub's result: keeps the account for silentSignIn. */
    public static void store(Context context, Intent data) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
                .putString(EXTRA_EMAIL, data.getStringExtra(EXTRA_EMAIL))
                .putString(EXTRA_NAME, data.getStringExtra(EXTRA_NAME))
                .putString(EXTRA_PHOTO, data.getStringExtra(EXTRA_PHOTO)).apply();
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        SharedPreferences store = client.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
        if (!store.contains(EXTRA_NAME)) {
            return new OptionalPendingResult<>(new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED)), false);
        }
        Intent data = new Intent().putExtra(EXTRA_EMAIL, store.getString(EXTRA_EMAIL, null))
                .putExtra(EXTRA_NAME, store.getString(EXTRA_NAME, null))
                .putExtra(EXTRA_PHOTO, store.getString(EXTRA_PHOTO, null));
        return new OptionalPendingResult<>(getSignInResultFromIntent(data), true);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        client.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().clear().apply();
        return new OptionalPendingResult<>(Status.RESULT_SUCCESS, true);
    }
}
