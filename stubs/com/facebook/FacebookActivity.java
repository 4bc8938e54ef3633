// Stand-in for the Facebook SDK FacebookActivity, the login screen LoginManager opens (needs a manifest <activity>
// entry). It logs in the account named by the system property "stub.facebook.account" = "email|name|photoUrl|id"
// (id: the numeric Facebook user id; when empty one is derived from e-mail and name; empty e-mail = the user has
// none) and returns it as RESULT_OK; when the property is unset or empty the user cancels (RESULT_CANCELED).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {

    public static final String EXTRA_EMAIL = "com.facebook.email";
    public static final String EXTRA_NAME = "com.facebook.name";
    public static final String EXTRA_PICTURE = "com.facebook.picture";
    public static final String EXTRA_USER_ID = "com.facebook.userId";
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("stub.facebook.account", "");
        if (account.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            String[] f = (account + "||||").split("\\|", -1);
            String id = f[3].isEmpty() ? String.valueOf(Math.abs((long) (f[0] + f[1]).hashCode())) : f[3];
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EMAIL, f[0]).putExtra(EXTRA_NAME, f[1])
                    .putExtra(EXTRA_PICTURE, f[2]).putExtra(EXTRA_USER_ID, id)
                    .putExtra(EXTRA_PERMISSIONS, getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS)));
        }
        finish();
    }
}
