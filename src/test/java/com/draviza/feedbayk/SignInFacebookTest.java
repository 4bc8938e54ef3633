/*
 * Drives Facebook_Helper through `logIn`, which puts an account into the "stub.facebook.account"
 * system property, or clears it to cancel. `logIn` then builds the helper, takes the login request
 * it starts, runs FacebookActivity on that intent and feeds its result back. The static `opened`
 * keeps the last controller so a test can take that screen through its remaining lifecycle. The
 * first test covers a new user without an e-mail and a known verified user. The second covers
 * cancel, a server refusal and offline. The property is cleared after every test.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.MobileVerification;
import com.draviza.feedbayk.SocialAuth.Facebook_Helper;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Facebook_Helper: the Facebook stand-in logs in the set account, Graph "me", registration (case 3, login_via 2). */
@RunWith(RobolectricTestRunner.class)
public class SignInFacebookTest {

    @After
    public void clearAccount() {
        // System properties are process-wide. Without this, the last account would carry into
        // later tests.
        System.clearProperty("stub.facebook.account");
    }

    @Test
    public void facebookUserRegistersThenGoesToVerificationOrHome() throws Exception {
        Backend.start();
        // Granted before `logIn` builds the screen, so the permission is already in place during
        // its setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // New user without an e-mail on Facebook: <id>@NotAvailable.com, then the number screen.
        Facebook_Helper helper = logIn("|Nemo Mailless|https://graph.example/1002/picture|1002");
        Backend.await(helper::isFinishing);
        assertEquals(MobileVerification.class.getName(), lastStarted(helper).getComponent().getClassName());
        assertEquals("1002@NotAvailable.com", new My_SharedPreference(helper).getemail_ID());
        assertEquals("2", Backend.start().lastSignIn("1002@NotAvailable.com").get("login_via"));
        // Closed, the screen takes no more location updates.
        assertFalse(Backend.locationListeners().isEmpty());
        // `opened` is the controller `logIn` just built. Running it through pause, stop and
        // destroy must drop its location listener.
        opened.pause().stop().destroy();
        assertTrue(Backend.locationListeners().isEmpty());

        // Known and verified: the number with its prefix, logged in, home.
        String id = Backend.signIn("Farah Book", "farah@example.com", "9811111111");
        // Reset to "0" so that the "1" checked at the end comes from this log-in.
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setIsLoggedIn("0");
        helper = logIn("farah@example.com|Farah Book|https://graph.example/1003/picture|1003");
        Backend.await(helper::isFinishing);
        assertEquals(MainActivity.class.getName(), lastStarted(helper).getComponent().getClassName());
        My_SharedPreference preference = new My_SharedPreference(helper);
        assertEquals(id, preference.getuser_id());
        // The stored number gains the prefix: "9811111111" becomes "+91-9811111111".
        assertEquals("+91-9811111111", preference.getmobileNumber());
        assertEquals("1", preference.getIsLoggedIn());
        assertEquals("1", preference.getIsVerfied());
    }

    @Test
    public void cancelledRefusedOrOfflineFacebookLogIn() {
        Backend.start();
        // Cancel: the toast and the screen closes.
        Facebook_Helper helper = logIn(null);
        assertEquals("User Cancelled Operation", ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isFinishing());

        // The server refuses a nameless account: its message; OK goes back to LoginActivity.
        helper = logIn("noname@example.com||https://graph.example/1004/picture|1004");
        // The refusal comes from the server asynchronously, so the test waits for any dialog text
        // before reading it.
        Backend.await(() -> !dialogText().isEmpty());
        assertEquals("Name and email are required.", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(helper).getComponent().getClassName());
        assertTrue(helper.isFinishing());

        // Offline when the profile arrives: the internet alert; OK goes back to LoginActivity too.
        Backend.setOnline(false);
        helper = logIn("off@example.com|Otto Offline|https://graph.example/1005/picture|1005");
        // No wait is needed here: the alert is already showing when `logIn` returns.
        assertEquals(helper.getString(R.string.internet_alert), dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(helper).getComponent().getClassName());
    }

    /** The screen logIn opened last. */
    private static ActivityController<Facebook_Helper> opened;

    /** Opens Facebook_Helper and answers its login intent (request code 64206) through the stand-in's FacebookActivity. */
    private static Facebook_Helper logIn(String account) {
        // Null clears the property rather than setting it, which `logIn(null)` relies on for the
        // cancel case.
        if (account == null) {
            System.clearProperty("stub.facebook.account");
        } else {
            System.setProperty("stub.facebook.account", account);
        }
        // `setup` runs create, start and resume, during which the helper starts the login for a
        // result.
        opened = Robolectric.buildActivity(Facebook_Helper.class).setup();
        Facebook_Helper helper = opened.get();
        ShadowActivity.IntentForResult request = shadowOf(helper).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(64206, request.requestCode);
        // Drains the same login intent from the plain started list, so `lastStarted` later meets
        // only the helper's following starts.
        shadowOf(helper).getNextStartedActivity();
        // FacebookActivity runs on the helper's own request intent and sets its result from the
        // account property.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get();
        // Hands that result to the helper as if the login screen had returned.
        shadowOf(helper).receiveResult(request.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // Runs callbacks the result posted on the main looper. Server replies after that still
        // need the tests' own awaits.
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }
}
