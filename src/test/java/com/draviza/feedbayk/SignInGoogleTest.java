/*
 * Drives GooglePlusLogin through a Robolectric sign-in. signIn puts the account in the
 * stub.google.account system property, builds the screen and takes its pending sign-in request. It
 * then answers that request with the result of a SignInHubActivity built from the same intent.
 * Each test starts Backend and then checks three things: which screen the login started, what the
 * preferences hold, and what Backend recorded for the sign-in. The static field opened carries the
 * last built controller from signIn to the first test, which tears that screen down.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.lastStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.MobileVerification;
import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.SocialAuth.GooglePlusLogin;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ServerSocket;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** GooglePlusLogin: the Google stand-in signs in the set account, registration (case 3) and its replies. */
@RunWith(RobolectricTestRunner.class)
public class SignInGoogleTest {

    /**
     * System properties outlive a test method, so the account a test set is removed here;
     * otherwise a later sign-in could answer with it.
     */
    @After
    public void clearAccount() {
        System.clearProperty("stub.google.account");
    }

    /** The geocoder's answer for any fix: an address of one line. */
    @Implements(Geocoder.class)
    public static class OneLineAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // These four fields are what the first test expects joined with '-' in the addr
            // parameter, in this order: address line, locality, postal code, country.
            address.setAddressLine(0, "1 Janpath, New Delhi 110001");
            address.setLocality("New Delhi");
            address.setPostalCode("110001");
            address.setCountryName("India");
            return Collections.singletonList(address);
        }
    }

    /**
     * OneLineAddress makes the geocoded part of the request predictable.
     */
    @Test
    @Config(shadows = OneLineAddress.class)
    public void newGoogleUserRegistersWithTheReportedLocationThenEntersTheMobileNumber() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // The grant and the last known fix are set before signIn builds the screen, because the
        // test expects that screen to report this fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix 28.61, 77.2 is expected back as the strings "28.61" and "77.2" in the lat and
        // long parameters Backend recorded.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.61);
        here.setLongitude(77.2);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The account string is email|name|photo URL; its photo URL ends in sz=50 and the request
        // is expected to carry it as sz=400.
        GooglePlusLogin login = signIn("gnew@example.com|Gita New|https://photos.example/gita?sz=50");
        // Waits until the login screen is finishing, which follows the registration reply.
        Backend.await(login::isFinishing);

        assertEquals(MobileVerification.class.getName(), lastStarted(login).getComponent().getClassName());
        // Closed, the screen takes no more location updates.
        assertFalse(Backend.locationListeners().isEmpty());
        // opened is the controller from signIn; taking it through pause, stop and destroy runs the
        // lifecycle callbacks that finishing alone did not, since the listeners were still there
        // just before.
        opened.pause().stop().destroy();
        assertTrue(Backend.locationListeners().isEmpty());

        My_SharedPreference preference = new My_SharedPreference(app);
        assertEquals("gnew@example.com", preference.getemail_ID());
        assertEquals("Gita New", preference.getuserName());
        assertFalse(preference.getuser_id().isEmpty());
        // Reads the parameters Backend received in the last sign-in for this email.
        Map<String, String> sent = Backend.start().lastSignIn("gnew@example.com");
        // login_via "1" marks a Google sign-in in this request, and device_id must be the GCM key
        // the app stored.
        assertEquals("1", sent.get("login_via"));
        assertEquals(preference.getGCM_KEY(), sent.get("device_id"));
        assertEquals("28.61", sent.get("lat"));
        assertEquals("77.2", sent.get("long"));
        assertEquals("1 Janpath, New Delhi 110001-New Delhi-110001-India", sent.get("addr"));
        assertEquals("https://photos.example/gita?sz=400", sent.get("social_pic_url"));
    }

    /**
     * Both the silent and the interactive sign-in return the same account here, and the test
     * expects only one MobileVerification to start and no dialog to appear.
     */
    @Test
    public void anAccountGoogleRemembersIsRegisteredOnce() throws Exception {
        Backend.start();
        // Google kept the account from an earlier sign-in, so the silent sign-in answers as well as the interactive one.
        System.setProperty("stub.google.account", "gtwice@example.com|Tara Twice|");
        // Storing the account lets the silent sign-in find it, with the same email, name and empty
        // photo as the property.
        GoogleSignInApi.store(RuntimeEnvironment.getApplication(), new Intent().putExtra(GoogleSignInApi.EXTRA_EMAIL, "gtwice@example.com")
                .putExtra(GoogleSignInApi.EXTRA_NAME, "Tara Twice").putExtra(GoogleSignInApi.EXTRA_PHOTO, ""));
        // A slow network: the app's requests wait until both sign-ins have answered.
        CountDownLatch network = new CountDownLatch(1);
        // This blocking task occupies AsyncTask's serial executor, so any AsyncTask the login
        // queues there waits behind it until the latch is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than swallowing it.
                Thread.currentThread().interrupt();
            }
        });
        // Built directly instead of through signIn, so the sign-in intent stays in the
        // started-activity queue; the counting loop below skips it because it counts only
        // MobileVerification intents.
        GooglePlusLogin login = Robolectric.buildActivity(GooglePlusLogin.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        shadowOf(login).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // Released only after the interactive result has been delivered, so both answers are in
        // before any queued request runs.
        network.countDown();
        Backend.await(login::isFinishing);
        // Lets any late second reply start its activity before the count is taken.
        Backend.settle();
        int verifications = 0;
        // Drains the whole started-activity queue; two registrations would leave two
        // MobileVerification intents and a count of 2.
        for (Intent next = shadowOf(login).getNextStartedActivity(); next != null; next = shadowOf(login).getNextStartedActivity()) {
            verifications += next.getComponent().getClassName().equals(MobileVerification.class.getName()) ? 1 : 0;
        }
        assertEquals(1, verifications);
        // No dialog text either, so the duplicate answer did not end in an error dialog.
        assertEquals("", dialogText());
    }

    @Test
    public void withoutADeviceTokenNothingIsRegistered() {
        Backend.start();
        // Without a token ServerSocket builds no request: the generic error, whose OK goes back to LoginActivity.
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setGCM_KEY(null);
        // The GCM key was cleared just above, so this sign-in is expected to end in the generic
        // error with nothing recorded for the email.
        GooglePlusLogin login = signIn("gnotoken@example.com|Nina Notoken|");
        // The error dialog arrives asynchronously, so the test waits for it to have text.
        Backend.await(() -> !dialogText().isEmpty());
        assertEquals(login.getString(R.string.generic_error_message), dialogText());
        assertNull(Backend.start().lastSignIn("gnotoken@example.com"));
        // The positive button on the error dialog must start LoginActivity and finish the Google
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void knownGoogleUserGoesToVerificationOrHomeWithTheirChats() throws Exception {
        Backend.start();
        // Registered, number never verified: back to the number screen.
        Backend.post("3", AppConstant.REGISTER_USER, "Uma Unverified", "guv@example.com", "t", "", "1", "", "", "", "", "");
        GooglePlusLogin login = signIn("guv@example.com|Uma Unverified|");
        Backend.await(login::isFinishing);
        assertEquals(MobileVerification.class.getName(), lastStarted(login).getComponent().getClassName());
        // IsLoggedIn stays "0" for a user who still has to verify a number.
        assertEquals("0", new My_SharedPreference(login).getIsLoggedIn());

        // Verified, with a chat: the chat goes into the local database, then home.
        String owner = Backend.signIn("Omar Owner", "gowner@example.com", "9800000001");
        String me = Backend.signIn("Vera Verified", "gverified@example.com", "9800000002");
        String chatId = Backend.chat(owner, me);
        Backend.say(chatId, me, owner, "Is the mileage good?");
        // Resets the flag the first sign-in wrote, so the "1" checked below can only come from the
        // second sign-in.
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setIsLoggedIn("0");

        login = signIn("gverified@example.com|Vera Verified|");
        Backend.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), lastStarted(login).getComponent().getClassName());
        My_SharedPreference preference = new My_SharedPreference(login);
        assertEquals("1", preference.getIsLoggedIn());
        assertEquals("1", preference.getIsVerfied());
        assertEquals(me, preference.getuser_id());
        // Reads the chat from the app's local store by my id, the owner's id and the chat id; one
        // row with the message and getSent() 1 shows the sign-in copied the server's chat.
        List<ChatMessages> stored = new ChatMessageServiceImpl(login).getChatMessages(me, owner, chatId);
        assertEquals(1, stored.size());
        assertEquals("Is the mileage good?", stored.get(0).getMsg());
        assertEquals(1, stored.get(0).getSent());
    }

    @Test
    public void refusedOrCancelledGoogleSignIn() {
        Backend.start();
        // The server refuses an account without a name: its message, OK goes back to LoginActivity.
        GooglePlusLogin login = signIn("gnoname@example.com||");
        Backend.await(() -> !dialogText().isEmpty());
        assertEquals("Name and email are required.", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), lastStarted(login).getComponent().getClassName());

        // The account picked next is the one registered, not the refused one.
        login = signIn("rita.retry@gmail.test|Rita Retry|");
        Backend.await(login::isFinishing);
        assertEquals(MobileVerification.class.getName(), lastStarted(login).getComponent().getClassName());
        assertEquals("Rita Retry", Backend.start().lastSignIn("rita.retry@gmail.test").get("name"));

        // Cancelled: the code ignores a failed result, so nothing is registered and nothing opens.
        login = signIn(null);
        // Idling the main looper runs every posted task first, so the checks below cannot pass
        // merely because work is still pending.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(lastStarted(login));
        assertFalse(login.isFinishing());
    }

    /** The screen signIn opened last. */
    private static ActivityController<GooglePlusLogin> opened;

    /** Opens GooglePlusLogin and answers its sign-in intent through the stand-in's SignInHubActivity. */
    static GooglePlusLogin signIn(String account) {
        // null removes the property, which the tests use for a cancelled sign-in; any other value
        // is the email|name|photo string the hub answers with.
        if (account == null) {
            System.clearProperty("stub.google.account");
        } else {
            System.setProperty("stub.google.account", account);
        }
        // setup() takes the screen through create, start, resume and visible, so it has already
        // asked for a sign-in result; the controller is kept in opened for teardown.
        opened = Robolectric.buildActivity(GooglePlusLogin.class).setup();
        GooglePlusLogin login = opened.get();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // Fails at once if the screen started no activity for a result.
        assertNotNull(request);
        shadowOf(login).getNextStartedActivity(); // the sign-in intent itself, the newest
        // The hub built from the same intent reads the account and sets its result; receiveResult
        // hands that code and intent to the login's onActivityResult.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        shadowOf(login).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        return login;
    }
}
