/*
 * Exercises LoginActivity's offline check and its permission chain, then the two information
 * screens it leads to. Robolectric records permission requests but does not answer them, so the
 * tests call onRequestPermissionsResult themselves with the LOCATION, CONTACTS and DENIED arrays.
 * assertAsked checks the last recorded request's permissions and code. checkInformationScreen runs
 * the same allow, deny and back checks for each information screen, paired with the sign-in screen
 * its allow button opens.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.lastStarted;
import static com.draviza.feedbayk.Backend.setOnline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.draviza.feedbayk.Activity.FacebookInformationDisplay;
import com.draviza.feedbayk.Activity.GoogleInformationDisplay;
import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.SocialAuth.Facebook_Helper;
import com.draviza.feedbayk.SocialAuth.GooglePlusLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** LoginActivity (offline alert, location then contacts permissions) and the two information screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInLoginTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    /**
     * One result per requested permission, matching the single-permission arrays above.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void loginButtonsAskForLocationThenContactsThenOpenTheInformationScreen() {
        // Offline: the internet alert, nothing asked.
        setOnline(false);
        // Each login button is expected to check the connection before asking for any permission.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_google).performClick();
        assertEquals(login.getString(R.string.internet_alert), dialogText());
        assertNull(shadowOf(login).getLastRequestedPermission());
        setOnline(true);

        // Google: location denied -> explanation; OK asks again; denied again -> contacts; then the Google screen.
        login.findViewById(R.id.btn_google).performClick();
        // The first request is kept so the repeated request after OK can be told apart by
        // identity.
        ShadowActivity.PermissionsRequest first = assertAsked(login, LOCATION, LoginActivity.RequestLocationPermissionCode);
        login.onRequestPermissionsResult(1, LOCATION, DENIED);
        assertEquals(login.getString(R.string.location_info), dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        // assertNotSame proves that OK made a new request with the same permission and code, not
        // that the first one was read again.
        assertNotSame(first, assertAsked(login, LOCATION, LoginActivity.RequestLocationPermissionCode));
        // A second denial is expected to move on to contacts without showing the explanation
        // again.
        login.onRequestPermissionsResult(1, LOCATION, DENIED);
        assertAsked(login, CONTACTS, LoginActivity.RequestContactPermissionCode);
        // The contacts answer, denied here and granted below, ends the chain by opening the
        // information screen for the button that was clicked.
        login.onRequestPermissionsResult(2, CONTACTS, DENIED);
        assertEquals(GoogleInformationDisplay.class.getName(), lastStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Facebook: Cancel on the explanation goes on to contacts, then the Facebook screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        login.onRequestPermissionsResult(1, LOCATION, DENIED);
        // btn_negative is the explanation's Cancel, which skips the second location request.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_negative).performClick();
        assertAsked(login, CONTACTS, LoginActivity.RequestContactPermissionCode);
        login.onRequestPermissionsResult(2, CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FacebookInformationDisplay.class.getName(), lastStarted(login).getComponent().getClassName());

        // Location already granted: straight to the information screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        assertEquals(FacebookInformationDisplay.class.getName(), lastStarted(login).getComponent().getClassName());
    }

    @Test
    public void informationScreensAllowOpensSignInDenyAndBackReturnToLogin() {
        // Each pair is an information screen and the sign-in screen its allow button is expected
        // to open.
        checkInformationScreen(GoogleInformationDisplay.class, GooglePlusLogin.class);
        checkInformationScreen(FacebookInformationDisplay.class, Facebook_Helper.class);
    }

    /**
     * Each scenario builds a fresh screen, because allow, deny and back each finish the screen
     * they act on.
     */
    private static void checkInformationScreen(Class<? extends Activity> screen, Class<? extends Activity> signIn) {
        Activity info = Robolectric.buildActivity(screen).setup().get();
        // Offline, allow must show the internet alert and leave the screen open.
        setOnline(false);
        info.findViewById(R.id.btn_allow).performClick();
        assertEquals(info.getString(R.string.internet_alert), dialogText());
        assertFalse(info.isFinishing());
        setOnline(true);
        info.findViewById(R.id.btn_allow).performClick();
        assertEquals(signIn.getName(), lastStarted(info).getComponent().getClassName());
        assertTrue(info.isFinishing());

        info = Robolectric.buildActivity(screen).setup().get();
        info.findViewById(R.id.btn_deny).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(info).getComponent().getClassName());

        info = Robolectric.buildActivity(screen).setup().get();
        // Back is expected to behave like deny: LoginActivity starts and the screen finishes.
        info.onBackPressed();
        assertEquals(LoginActivity.class.getName(), lastStarted(info).getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    /**
     * Returns the request so callers can compare two requests by identity; if nothing was
     * requested, reading requestedPermissions throws NullPointerException.
     */
    private static ShadowActivity.PermissionsRequest assertAsked(Activity activity, String[] permissions, int code) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        assertEquals(code, request.requestCode);
        return request;
    }
}
