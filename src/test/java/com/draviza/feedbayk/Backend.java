package com.draviza.feedbayk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.FeedbaykBackend;

/**
 * Starts the backend stand-in once per test class loader, points the app at it, and waits for replies; makes the
 * tests' users, reviews, requests and chats through the app's own requests; finds what the screens show.
 */
public final class Backend {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));
    private static FeedbaykBackend server;

    private Backend() {
    }

    /** What Backend.await waits for; it may throw (a failure to check fails the test). */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static synchronized FeedbaykBackend start() {
        if (server == null) {
            server = FeedbaykBackend.start(0);
        }
        AppConstant.FEEDBYAK_BASE_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until done holds (the app's requests run on AsyncTask threads), or fails after 15 s. */
    public static void await(Condition done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!done.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second and a half, long enough for a reply that should not come. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The listeners that take location updates now. */
    static List<LocationListener> locationListeners() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners();
    }

    // ------------------------------------------------------------ input made through the app's requests

    /** A request as ServerSocket sends it (case, base URL, access key, then the rest); the reply. */
    public static JSONObject post(String caseNumber, String... rest) throws Exception {
        String[] request = new String[rest.length + 3];
        request[0] = caseNumber;
        request[1] = AppConstant.FEEDBYAK_BASE_URL;
        request[2] = AppConstant.FEEDBYAK_ACCESS_KEY;
        System.arraycopy(rest, 0, request, 3, rest.length);
        return new JSONObject(ServerSocket.POST(request));
    }

    /** name followed by a number no other call of this run gets. */
    public static String unique(String name) {
        return name + SEQ.incrementAndGet();
    }

    /** A ten-digit mobile number no other call of this run gets. */
    public static String mobile() {
        return "9" + String.format("%09d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 1000000000L);
    }

    /**
     * A verified user, not signed in, made through the app's own requests (register, case 3, with the referrer's id
     * or ""; mobile, case 4; verified, case 5). Returns the user id.
     */
    public static String verifiedUser(String name, String email, String mobile, String referId) throws Exception {
        start();
        String id = post("3", AppConstant.REGISTER_USER, name, email, "token-" + email, "", "1", "28.61", "77.20",
                "New Delhi", "New Delhi", referId).getJSONObject("response_data").getString("user_id");
        post("4", AppConstant.SEND_VARIFICATION, id, mobile, "");
        post("5", "verify_mobile_number", id);
        return id;
    }

    /** A verified user stored in the app's preferences as the sign-in screens do: the app's logged-in user. */
    public static String signIn(String name, String email, String mobile) throws Exception {
        String id = verifiedUser(name, email, mobile, "");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setuser_id(id);
        preference.setuserName(name);
        preference.setemail_ID(email);
        preference.setmobileNumber(mobile);
        preference.setIsLoggedIn("1");
        preference.setIsVerfied("1");
        return id;
    }

    /** The logged-in user, named exactly name, with a unique email and mobile. */
    public static String user(String name) throws Exception {
        return signIn(name, unique(name.replace(" ", "").toLowerCase()) + "@users.test", mobile());
    }

    /** userId reviews a model (case 6) as ProfileAddReviewActivity sends it; only a car (category 2) has a fuel. */
    public static void review(String userId, String vehicleId, String subCatId, String catId) throws Exception {
        post("6", AppConstant.SET_FEEDBACK_VEHICLE, userId, vehicleId, subCatId, catId, "DL01AB1234", "10", "4.0", "3.0",
                "5.0", "2".equals(catId) ? "Petrol" : "");
    }

    /** The logged-in user, with this mobile, who reviews one model. */
    public static String owner(String name, String mobile, String vehicleId, String subCatId, String catId) throws Exception {
        String id = signIn(name, unique(name.toLowerCase()) + "@owners.test", mobile);
        review(id, vehicleId, subCatId, catId);
        return id;
    }

    /** The sender asks the owner for feedback on a model (case 15) as NewUserListingActivity sends it; the reply. */
    public static JSONObject request(String senderId, String ownerId, String vehicleId) throws Exception {
        return post("15", "send_feedback_request", senderId, ownerId, vehicleId, "", "", "28");
    }

    /** The owner reviews the Activa 5G (101) and the requester asks him for feedback on it. */
    public static void feedbackRequest(String ownerId, String requesterId) throws Exception {
        review(ownerId, "101", "11", "1");
        request(requesterId, ownerId, "101");
    }

    /** The owner accepts the sender's request as RequestReceivedAdapter does (case 26, then case 12); the chat id. */
    public static String accept(String ownerId, String senderId) throws Exception {
        JSONArray received = post("26", AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED, ownerId).getJSONArray("response_data");
        for (int i = 0; i < received.length(); i++) {
            if (received.getJSONObject(i).getString("request_sender").equals(senderId)) {
                return post("12", "accept_user_request", senderId, ownerId, received.getJSONObject(i).getString("request_id"))
                        .getJSONObject("response_data").getString("chat_id");
            }
        }
        throw new AssertionError("request not received");
    }

    /** A chat the owner opened by accepting the requester's request on the Activa 5G; the chat id. */
    public static String chat(String ownerId, String requesterId) throws Exception {
        feedbackRequest(ownerId, requesterId);
        return accept(ownerId, requesterId);
    }

    /** A message sent in a chat through case 14, as the other user's app sends it; the server's message id. */
    public static String say(String chatId, String from, String to, String text) throws Exception {
        return post("14", "send_chat_message", chatId, from, to, text).getJSONObject("response_data").getString("server_msg_id");
    }

    /** The user's chats as the server lists them (case 25). */
    public static JSONArray chats(String userId) throws Exception {
        return post("25", AppConstant.GET_ALL_CHAT, userId).getJSONArray("response_data");
    }

    // ------------------------------------------------------------ what the screens show

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog if it is an AppUtils dialog and showing, else "". */
    static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_text) != null
                ? text(dialog.getWindow().getDecorView(), R.id.dialog_text) : "";
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The home screen, once its categories are shown. */
    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.listview_dashboard);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return home;
    }

    /** The screen that fills MainActivity's main_content. */
    static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The child screen (a tab) of the given class. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Row position bound into a fresh view holder, as the list binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The next service the app started of the given class (earlier ones of other classes are passed over), or null. */
    static Intent startedService(Class<?> type) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(type.getName())) {
                return started;
            }
        }
        return null;
    }

    /** The newest started intent (Robolectric hands them out newest first); the older ones are dropped. */
    static Intent lastStarted(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    /** The next intent the activity starts, once a reply has made it start one. */
    static Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
