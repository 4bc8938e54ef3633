/*
 * Tests what a tap on a listing row's message icon does before and after a feedback request is
 * sent. requestGatesInOrder relaxes one precondition at a time between taps: verification, already
 * sent, saved contact (dial instead), location permission, contacts permission with its two denial
 * paths, and connectivity. requestGoesWithTheReportedLocationAndMarksTheRowSent covers the success
 * path with a GPS fix, and repliesOpenTheChatOrShowTheRefusal covers server replies that open a
 * chat or show a refusal. Each test begins with Backend.start() and builds its owners and viewer
 * through Backend, then reaches rows through OwnersListingTest's listing and rowOf.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.owner;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.OwnersListingTest.fromHome;
import static com.draviza.feedbayk.OwnersListingTest.listing;
import static com.draviza.feedbayk.OwnersListingTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sending a feedback request from a listing row (UserListingAdapter → MakeRequestTaskNew, case 15). */
@RunWith(RobolectricTestRunner.class)
public class OwnersRequestTest {

    /** A signed-in viewer who has used up his free requests: first on these owners of model 201, then on others. */
    static String viewerWithNoRequestsLeft(String... sentTo) throws Exception {
        // The viewer always ends with exactly five requests sent: for example, one sentTo id
        // leaves four fresh owners of model 202 to fill the rest. More than five ids make the size
        // negative and throw NegativeArraySizeException.
        String[] others = new String[5 - sentTo.length];
        for (int i = 0; i < others.length; i++) {
            others[i] = owner(unique("Used"), mobile(), "202", "21", "2");
        }
        String viewer = Backend.user(unique("Paula"));
        for (String o : sentTo) {
            // Requests to the named owners use model 201, the model the tests list, so those rows
            // count as already sent. The filler requests use 202, which keeps them apart from the
            // 201 owners under test.
            Backend.request(viewer, o, "201");
        }
        for (String o : others) {
            Backend.request(viewer, o, "202");
        }
        return viewer;
    }

    /**
     * The row is looked up afresh on every tap, because a rebinding can move which view holds
     * which owner.
     */
    private static void tap(RecyclerView list, String name) {
        rowOf(list, name).findViewById(R.id.imageViewMessage).performClick();
    }

    @Test
    public void requestGatesInOrder() throws Exception {
        Backend.start();
        // Unique names let rowOf match exactly one row, even with owners left by earlier tests in
        // the same backend.
        String plain = unique("Pia"), contact = unique("Cid"), sent = unique("Sam"), contactMobile = mobile();
        owner(plain, mobile(), "201", "21", "2");
        owner(contact, contactMobile, "201", "21", "2");
        String sentId = owner(sent, mobile(), "201", "21", "2");
        // Only sentId counts as already sent; the other four requests go to fresh 202 owners, so
        // plain and contact are both still open to request.
        viewerWithNoRequestsLeft(sentId);
        // Marks contactMobile as a saved contact, which the later tap turns into a dial intent
        // instead of a request.
        OwnersListingTest.syncContacts(contactMobile);
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        NewUserListingActivity activity = listing(fromHome("Car"));
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        ShadowActivity shadow = shadowOf(activity);

        // With the verified flag at "0", the tap stops at the login toast. It is restored to "1"
        // straight away so the later gates can be reached.
        preference.setIsVerfied("0");
        tap(list, plain);
        assertEquals(string(R.string.login_request), ShadowToast.getTextOfLatestToast());
        preference.setIsVerfied("1");

        tap(list, sent);
        assertEquals(string(R.string.request_already_sent), ShadowToast.getTextOfLatestToast());
        // A saved contact is dialled rather than asked: the started intent is ACTION_DIAL with a
        // tel: URI of that number.
        tap(list, contact);
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contactMobile, dial.getDataString());

        // No location permission: the info dialog; OK asks for it, Cancel offers to retry.
        tap(list, plain);
        // dialogText reads the latest dialog; its OK then asks for coarse location with request
        // code 1.
        assertEquals(string(R.string.location_info), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        tap(list, plain);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertEquals(string(R.string.send_request_again_message_location), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // assertNotSame shows that Cancel followed by OK issued a fresh permission request, not
        // the earlier one read again.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);

        // Location granted, no requests left and no contacts permission: the contacts dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With location granted and no requests left, the next check is for contacts permission.
        tap(list, plain);
        assertEquals(string(R.string.contact_read), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // Contacts are asked with request code 2, so the denial results below are fed in with 2 as
        // well.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_CONTACTS, shadow.getLastRequestedPermission().requestedPermissions[0]);
        // Denied with a rationale: the explanation, whose OK asks again; denied for good: the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // The result is passed in by hand, since no system permission dialog runs under
        // Robolectric; the rationale flag set just above decides which branch follows.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.send_request_contact_request_info), dialogText());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // getNextStartedActivity pops the queue. The dial intent was already consumed, so this is
        // the settings screen opened by the second denial.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());

        // Both permissions granted but offline: the internet alert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Every earlier gate now passes, so being offline is the only thing left to stop the
        // request.
        Backend.setOnline(false);
        tap(list, plain);
        assertEquals(string(R.string.internet_alert), dialogText());
    }

    @Test
    public void requestGoesWithTheReportedLocationAndMarksTheRowSent() throws Exception {
        Backend.start();
        String name = unique("Lena");
        // A fresh owner and a fresh viewer with no requests sent, so the tap goes straight to
        // sending.
        owner(name, mobile(), "203", "22", "2");
        Backend.user(unique("Vik"));
        RecyclerView list = listing(fromHome("Car")).findViewById(R.id.userListRecyclerView);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Permission, an enabled GPS provider and a last known fix are all in place before the
        // tap, so the request flow can read 19.076, 72.8777.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(19.076, 72.8777, 0));

        android.view.View row = rowOf(list, name);
        row.findViewById(R.id.imageViewMessage).performClick();
        // The owner is marked sent to, so his row shows it whenever it is bound.
        Backend.await(() -> "Request Sent".equals(text(rowOf(list, name), R.id.txt_request_sent)));
        assertEquals("Request sent to " + name + ".", ShadowToast.getTextOfLatestToast());
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        // The fix is written to preferences as text; the expected strings are the same numbers
        // that were passed to fix.
        assertEquals("19.076", preference.getLatitude());
        assertEquals("72.8777", preference.getLongitude());

        // A later fix sends nothing more (no second request, so no "already sent" refusal).
        shadowOf(manager).simulateLocation(fix(19.2, 72.9, 60000));
        // settle lets any location callbacks run; an empty dialogText then shows that no refusal
        // or other dialog came up.
        Backend.settle();
        assertEquals("", dialogText());
    }

    /**
     * Builds a GPS Location stamped at the current time plus later milliseconds; for example,
     * 60000 makes the second fix one minute newer than the first.
     */
    private static Location fix(double latitude, double longitude, long later) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis() + later);
        return location;
    }

    @Test
    public void repliesOpenTheChatOrShowTheRefusal() throws Exception {
        Backend.start();
        String chatName = unique("Chad"), goneName = unique("Gina");
        String chatOwner = owner(chatName, mobile(), "201", "21", "2");
        String gone = owner(goneName, mobile(), "201", "21", "2");
        // Passing chatOwner gives the viewer a request to that owner, which Backend.accept then
        // turns into an open chat.
        String viewer = viewerWithNoRequestsLeft(chatOwner);
        Backend.accept(chatOwner, viewer);
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        // Coordinates written here let taps reach the server in this test without any GPS fix.
        preference.setLatitude("28.61");
        preference.setLongitude("77.20");
        NewUserListingActivity activity = listing(fromHome("Car"));
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);

        // 1: a chat with this owner is open, so it opens.
        tap(list, chatName);
        // The chat opens only after the server replies, so the test waits for the started intent.
        Intent chat = Backend.awaitStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatOwner, chat.getStringExtra("msg_reciever_id"));
        assertEquals(viewer, chat.getStringExtra("msg_sender_id"));
        assertEquals(chatName, chat.getStringExtra("chat_with"));
        // chat_id is checked only for being non-empty, since its value comes from the backend.
        assertEquals(false, chat.getStringExtra("chat_id").isEmpty());

        // 3: refused (the owner deleted his review after the list loaded, case 8 as MyListViewAdapter sends it).
        Backend.post("8", AppConstant.DELETE_FEEDBACK_VEHICLE, gone, "201");
        tap(list, goneName);
        // The refusal dialog comes after the server reply, so the test waits for any dialog text
        // before comparing it.
        Backend.await(() -> !dialogText().isEmpty());
        assertEquals(goneName + " has no review for this vehicle.", dialogText());
        // 5 (no free requests left: the paid-request dialog) is OwnersPaymentTest's start.
    }
}
