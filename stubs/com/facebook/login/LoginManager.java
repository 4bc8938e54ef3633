// Stand-in for the Facebook SDK LoginManager (facebook-login; no Facebook server here). logInWithReadPermissions
// opens the stand-in FacebookActivity for result (request code 64206); the activity's result, handed to
// CallbackManager.onActivityResult, ends in the registered FacebookCallback: RESULT_OK with an account -> a new
// current AccessToken and Profile, then onSuccess; RESULT_CANCELED -> onCancel; anything else -> onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/**
 * Completes Facebook Login on the device, with no server. Unlike the SDK, whose access token comes
 * from Facebook's servers, this stub's access token is a random UUID. registerCallback casts to
 * this stub's CallbackManager.Impl, so any other CallbackManager throws ClassCastException.
 */
public class LoginManager {

    static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return finishLogin(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private boolean finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.EXTRA_USER_ID)) {
            ArrayList<String> permissions = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                    new HashSet<>(permissions != null ? permissions : new ArrayList<String>()),
                    data.getStringExtra(FacebookActivity.EXTRA_EMAIL), data.getStringExtra(FacebookActivity.EXTRA_NAME),
                    data.getStringExtra(FacebookActivity.EXTRA_PICTURE));
            AccessToken.setCurrentAccessToken(token);
            Profile.fetchProfileForCurrentAccessToken();
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
        }
        return true;
    }
}
