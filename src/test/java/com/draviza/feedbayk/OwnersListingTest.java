/*
 * Covers the owner listing reached from a home category. Owners are made through Backend.owner and
 * contacts are uploaded through the SyncContact service. fromHome clicks a category on a real home
 * screen and returns the intent it started. listing builds NewUserListingActivity from that intent
 * and waits for one of three outcomes: a list, the no-data layout, or a dialog. The tests then
 * check ordering, contact labels, live search, the mutual-contact sheet, the empty and offline
 * cases, and a refused reply that leads to the filter.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.mobile;
import static com.draviza.feedbayk.Backend.owner;
import static com.draviza.feedbayk.Backend.row;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.text;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.draviza.feedbayk.Activity.FilterActivityNew;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.Services.SyncContact;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import backend.FeedbaykBackend;

/** NewUserListingActivity from a home category: the owners, search, mutual contacts, empty, offline, refused. */
@RunWith(RobolectricTestRunner.class)
public class OwnersListingTest {

    /** The signed-in user's phone contacts, uploaded by the app's SyncContact service. */
    static void syncContacts(String... mobiles) throws Exception {
        // The mobiles are passed as a JSON array string in the CONTACT_LIST extra.
        Intent intent = new Intent().putExtra("CONTACT_LIST", new JSONArray(mobiles).toString());
        SyncContact service = Robolectric.buildService(SyncContact.class, intent).create().get();
        // onHandleIntent is protected on the service, so it is called by reflection. The upload
        // then runs on the test thread before the next step.
        Method handle = SyncContact.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    /** The launcher, a tap on the named home category: the intent it starts. */
    static Intent fromHome(String catName) throws Exception {
        Activity main = Backend.home();
        GridView grid = main.findViewById(R.id.listview_dashboard);
        // Clicks every category whose name matches. The assertion below expects a listing to be
        // the next started activity.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardData) grid.getAdapter().getItem(i)).getCat_name().equals(catName)) {
                // The clicked row view is built from the adapter, not taken from the grid's
                // children.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserListingActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static NewUserListingActivity listing(Intent intent) {
        NewUserListingActivity activity = Robolectric.buildActivity(NewUserListingActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        View empty = activity.findViewById(R.id.no_data_layout);
        // The wait ends on any of the three outcomes the tests check: the list has an adapter, the
        // no-data layout shows, or a dialog has text.
        Backend.await(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE || !dialogText().isEmpty());
        return activity;
    }

    static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.txt_user_name).equals(name)) {
                return row;
            }
        }
        // Fails with the missing name, so a broken ordering shows which owner went absent.
        throw new AssertionError(name + " is not listed");
    }

    /** Names shown, in list order, of those among the given ones. */
    static List<String> shown(RecyclerView list, String... names) {
        // Only the given names are kept, in list order, so any other owners listed do not affect
        // the comparisons.
        List<String> wanted = List.of(names), out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String name = text(row(list, i), R.id.txt_user_name);
            if (wanted.contains(name)) {
                out.add(name);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void homeCategoryListsItsOwnersSortedLoggedInAndOut() throws Exception {
        Backend.start();
        String none = unique("Nina"), mutual = unique("Mona"), contact = unique("Carl");
        String mutualMobile = mobile(), contactMobile = mobile(), friendMobile = mobile();
        owner(none, mobile(), "203", "22", "2");
        owner(mutual, mutualMobile, "201", "21", "2");
        owner(contact, contactMobile, "202", "21", "2");
        // Fred, with friendMobile, has Mona's mobile in his contacts. Vera then uploads Carl's
        // mobile and Fred's. For Vera, Carl is a direct contact, Mona is a mutual contact through
        // Fred, and Nina is neither.
        Backend.signIn(unique("Fred"), unique("Fred") + "@owners.test", friendMobile);
        syncContacts(mutualMobile);
        user(unique("Vera"));
        syncContacts(contactMobile, friendMobile);

        Intent intent = fromHome("Car");
        NewUserListingActivity activity = listing(intent);
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        assertEquals("Car", activity.getSupportActionBar().getTitle());
        // Logged in (case 29): in contact first, then those with mutual contacts, then the rest.
        assertEquals(List.of(contact, mutual, none), shown(list, none, mutual, contact));
        assertEquals("My Phone Contact", text(rowOf(list, contact), R.id.txtInContact));
        assertEquals("Hyundai (Creta)\nPetrol", text(rowOf(list, none), R.id.txtBrandModel));

        // Logged out (case 30): no contact flags, so the server's order stays. The flag as read back from the
        // stored preferences: equal to "0", not the same object.
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setIsLoggedIn(new String("0"));
        list = listing(intent).findViewById(R.id.userListRecyclerView);
        // Without the flags the owners come back in creation order: Nina, Mona, Carl.
        assertEquals(List.of(none, mutual, contact), shown(list, none, mutual, contact));
        assertEquals(View.GONE, rowOf(list, contact).findViewById(R.id.txtInContact).getVisibility());
    }

    @Test
    public void liveSearchMatchesNameModelAndMake() throws Exception {
        Backend.start();
        String a = unique("Sara"), b = unique("Tom");
        owner(a, mobile(), "203", "22", "2");
        owner(b, mobile(), "201", "21", "2");
        user(unique("Viewer"));
        NewUserListingActivity activity = listing(fromHome("Car"));
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        EditText search = activity.findViewById(R.id.editSearch);

        // An upper-cased name still matches, so the name search ignores case.
        search.setText(a.toUpperCase());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of(a), shown(list, a, b));
        // Model text and make text also match: each query here keeps a different single owner. An
        // empty query brings both back.
        search.setText("creta");
        assertEquals(List.of(a), shown(list, a, b));
        search.setText("Maruti");
        assertEquals(List.of(b), shown(list, a, b));
        search.setText("");
        assertEquals(List.of(a, b), shown(list, a, b));
    }

    @Test
    public void mutualContactLabelOpensTheSheetOfThoseContacts() throws Exception {
        Backend.start();
        // Fay and Gus each have the owner's mobile, and Vic has both of theirs, which gives the
        // count of 2.
        String ownerName = unique("Omar"), ownerMobile = mobile(), friend1 = mobile(), friend2 = mobile();
        owner(ownerName, ownerMobile, "201", "21", "2");
        Backend.signIn(unique("Fay"), unique("Fay") + "@owners.test", friend1);
        syncContacts(ownerMobile);
        Backend.signIn(unique("Gus"), unique("Gus") + "@owners.test", friend2);
        syncContacts(ownerMobile);
        user(unique("Vic"));
        syncContacts(friend1, friend2);
        RecyclerView list = listing(fromHome("Car")).findViewById(R.id.userListRecyclerView);

        View row = rowOf(list, ownerName);
        assertEquals("Mutual Contact ", text(row, R.id.txtInContact));
        assertEquals("2", text(row, R.id.txtInContactCount));
        row.findViewById(R.id.linearLayoutInContact).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView contacts = sheet.findViewById(R.id.bottomSheetRecyclerView);
        assertEquals(2, contacts.getAdapter().getItemCount());
        View first = row(contacts, 0);
        // The sheet lists each mutual contact by mobile, with Fay's first.
        assertEquals(friend1, text(first, R.id.textView));
        // Tapping a contact closes the sheet.
        first.performClick();
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void noOwnersShowsNoDataAndOfflineShowsTheInternetAlert() throws Exception {
        Backend.start();
        Intent intent = fromHome("Bike");
        // A second, empty backend. The listing below then gets no owners and shows the no-data
        // layout.
        FeedbaykBackend empty = FeedbaykBackend.start(0);
        try {
            // The base URL is a static field, so every later request goes to the empty server
            // until the finally block restarts the shared backend.
            AppConstant.FEEDBYAK_BASE_URL = empty.baseUrl();
            NewUserListingActivity activity = listing(intent);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.userListRecyclerView).getVisibility());

            // Offline, building the listing again shows only the internet alert.
            Backend.setOnline(false);
            activity = Robolectric.buildActivity(NewUserListingActivity.class, intent).setup().get();
            assertEquals(string(R.string.internet_alert), dialogText());
        } finally {
            empty.stop();
            Backend.start();
        }
    }

    @Test
    public void refusedReplyShowsDialogMsgWhoseOkOpensTheFilter() throws Exception {
        Backend.start();
        Intent intent = fromHome("Bike");
        // The filter screen's return: a brand and model list nobody owns (cases 32 logged in, 33 out).
        intent.putExtra("SUB_CAT_ID", "13").putExtra("SELECTED_LIST_ID", "999");
        NewUserListingActivity activity = listing(intent);
        assertEquals(string(R.string.dialog_msg), dialogText());

        // The dialog's OK button starts the filter screen with the category's id and name, and
        // finishes the listing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("CAT_ID"));
        assertEquals("Bike", next.getStringExtra("CAT_NAME"));
        assertTrue(activity.isFinishing());
    }
}
