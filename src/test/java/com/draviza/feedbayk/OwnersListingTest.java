package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.FilterActivityNew;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.Services.SyncContact;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.FeedbaykBackend;

/** NewUserListingActivity from a home category: the owners, search, mutual contacts, empty, offline, refused. */
@RunWith(RobolectricTestRunner.class)
public class OwnersListingTest {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    // ------------------------------------------------------------------ fixtures (the app's own requests)

    static String unique(String name) {
        return name + SEQ.incrementAndGet();
    }

    static String mobile() {
        return "9" + String.format("%09d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 1000000000L);
    }

    /** A verified user with this mobile who reviews one model (case 6, as ProfileAddReviewActivity sends it). */
    static String owner(String name, String mobile, String vehicleId, String subCatId, String catId) throws Exception {
        String id = Backend.signIn(name, name.toLowerCase() + "@owners.test", mobile);
        JSONObject reply = new JSONObject(ServerSocket.POST(new String[]{"6", AppConstant.FEEDBYAK_BASE_URL,
                AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.SET_FEEDBACK_VEHICLE, id, vehicleId, subCatId, catId,
                "DL01", "10", "4", "3", "5", "Petrol"}));
        assertEquals(reply.toString(), 1, reply.getInt("response_status"));
        return id;
    }

    /** The signed-in user's phone contacts, uploaded by the app's SyncContact service. */
    static void syncContacts(String... mobiles) throws Exception {
        Intent intent = new Intent().putExtra("CONTACT_LIST", new JSONArray(mobiles).toString());
        SyncContact service = Robolectric.buildService(SyncContact.class, intent).create().get();
        Method handle = SyncContact.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
    }

    /** The launcher, a tap on the named home category: the intent it starts. */
    static Intent fromHome(String catName) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.listview_dashboard);
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardData) grid.getAdapter().getItem(i)).getCat_name().equals(catName)) {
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
        Backend.await(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE || !dialogText().isEmpty());
        return activity;
    }

    /** Row position bound into a fresh view holder, as the list binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.txt_user_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Names shown, in list order, of those among the given ones. */
    static List<String> shown(RecyclerView list, String... names) {
        List<String> wanted = List.of(names), out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String name = text(row(list, i), R.id.txt_user_name);
            if (wanted.contains(name)) {
                out.add(name);
            }
        }
        return out;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog of this test if it is an AppUtils dialog and showing, else "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_text) != null ? text(d.getWindow().getDecorView(), R.id.dialog_text) : "";
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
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
        Backend.signIn(unique("Fred"), unique("fred") + "@owners.test", friendMobile);
        syncContacts(mutualMobile);
        Backend.signIn(unique("Vera"), unique("vera") + "@owners.test", mobile());
        syncContacts(contactMobile, friendMobile);

        Intent intent = fromHome("Car");
        assertEquals("2", intent.getStringExtra("CAT_ID"));
        NewUserListingActivity activity = listing(intent);
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        assertEquals("Car", activity.getSupportActionBar().getTitle());
        // Logged in (case 29): in contact first, then those with mutual contacts, then the rest.
        assertEquals(List.of(contact, mutual, none), shown(list, none, mutual, contact));
        assertEquals("My Phone Contact", text(rowOf(list, contact), R.id.txtInContact));
        assertEquals("Hyundai (Creta)\nPetrol", text(rowOf(list, none), R.id.txtBrandModel));

        // Logged out (case 30): no contact flags, so the server's order stays.
        new My_SharedPreference(RuntimeEnvironment.getApplication()).setIsLoggedIn("0");
        list = listing(intent).findViewById(R.id.userListRecyclerView);
        assertEquals(List.of(none, mutual, contact), shown(list, none, mutual, contact));
        assertEquals(View.GONE, rowOf(list, contact).findViewById(R.id.txtInContact).getVisibility());
    }

    @Test
    public void liveSearchMatchesNameModelAndMake() throws Exception {
        Backend.start();
        String a = unique("Sara"), b = unique("Tom");
        owner(a, mobile(), "203", "22", "2");
        owner(b, mobile(), "201", "21", "2");
        Backend.signIn(unique("Viewer"), unique("viewer") + "@owners.test", mobile());
        NewUserListingActivity activity = listing(fromHome("Car"));
        RecyclerView list = activity.findViewById(R.id.userListRecyclerView);
        EditText search = activity.findViewById(R.id.editSearch);

        search.setText(a.toUpperCase());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of(a), shown(list, a, b));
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
        String ownerName = unique("Omar"), ownerMobile = mobile(), friend1 = mobile(), friend2 = mobile();
        owner(ownerName, ownerMobile, "201", "21", "2");
        Backend.signIn(unique("Fay"), unique("fay") + "@owners.test", friend1);
        syncContacts(ownerMobile);
        Backend.signIn(unique("Gus"), unique("gus") + "@owners.test", friend2);
        syncContacts(ownerMobile);
        Backend.signIn(unique("Vic"), unique("vic") + "@owners.test", mobile());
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
        RecyclerView.ViewHolder first = contacts.getAdapter().createViewHolder(contacts, 0);
        contacts.getAdapter().bindViewHolder(first, 0);
        assertEquals(friend1, ((TextView) first.itemView.findViewById(R.id.textView)).getText().toString());
        first.itemView.performClick();
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void noOwnersShowsNoDataAndOfflineShowsTheInternetAlert() throws Exception {
        Backend.start();
        Intent intent = fromHome("Bike");
        FeedbaykBackend empty = FeedbaykBackend.start(0);
        try {
            AppConstant.FEEDBYAK_BASE_URL = empty.baseUrl();
            NewUserListingActivity activity = listing(intent);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.userListRecyclerView).getVisibility());

            goOffline();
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

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("CAT_ID"));
        assertEquals("Bike", next.getStringExtra("CAT_NAME"));
        assertTrue(activity.isFinishing());
    }
}
