package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.DialogActivity;
import com.draviza.feedbayk.Activity.LoadGoogleFormActivity;
import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Fragments.DashboardFragment;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.NotificationFragment;
import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.Fragments.RefreRewardsFragment;
import com.draviza.feedbayk.Services.UpdateBadger;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.Random;

import backend.FeedbaykBackend;

/** Home (DashboardFragment in MainActivity): categories, the reply's flags, the logged-in actions and the badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------- input made through the app's requests

    static String post(String... args) {
        String[] str = new String[args.length + 2];
        str[0] = args[0];
        str[1] = AppConstant.FEEDBYAK_BASE_URL;
        str[2] = AppConstant.FEEDBYAK_ACCESS_KEY;
        System.arraycopy(args, 1, str, 3, args.length - 1);
        return ServerSocket.POST(str);
    }

    static String mobile() {
        return "9" + (100000000 + RANDOM.nextInt(899999999));
    }

    static String tag() {
        return Long.toString(System.nanoTime(), 36);
    }

    /** The signed-in user of this test, with a unique name, email and mobile. */
    static String me(String name) throws Exception {
        return Backend.signIn(name + " " + tag(), tag() + "@me.example", mobile());
    }

    /** Another verified user (register, mobile, verify), optionally joining with a referral. */
    static String other(String name, String referId, String mobile) throws Exception {
        String id = new JSONObject(post("3", AppConstant.REGISTER_USER, name, tag() + "@other.example", "token", "", "1",
                "28.61", "77.20", "New Delhi", "New Delhi", referId)).getJSONObject("response_data").getString("user_id");
        post("4", AppConstant.SEND_VARIFICATION, id, mobile, "");
        post("5", "verify_mobile_number", id);
        return id;
    }

    /** owner reviews a bike (Activa 5G), requester asks for feedback, owner accepts: the chat id. */
    static String acceptedChat(String requesterId, String ownerId) throws Exception {
        post("6", AppConstant.SET_FEEDBACK_VEHICLE, ownerId, "101", "11", "1", "DL01AB1234", "0", "4.0", "3.0", "5.0", "");
        post("15", "send_feedback_request", requesterId, ownerId, "101", "28.61", "77.20", "28");
        JSONArray received = new JSONObject(post("26", AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED, ownerId)).getJSONArray("response_data");
        String requestId = received.getJSONObject(received.length() - 1).getString("request_id");
        return new JSONObject(post("12", "accept_user_request", requesterId, ownerId, requestId))
                .getJSONObject("response_data").getString("chat_id");
    }

    // ---------------------------------------------------------------- screen helpers

    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.listview_dashboard);
        Backend.await(() -> grid.getAdapter().getCount() > 0);
        return home;
    }

    static Fragment shown(MainActivity activity) {
        Backend.await(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_text);
        return text == null ? null : text.getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeShowsTheCategoriesAndOpensTheTappedOne() throws Exception {
        me("Home");
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.listview_dashboard);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Feedbayk", home.getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_news).getVisibility());
        assertEquals("Invite a friend to Feedbayk and earn INR 10 when they join.", new My_SharedPreference(home).getReferDes());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent bike = shadowOf(home).getNextStartedActivity();
        assertEquals(NewUserListingActivity.class.getName(), bike.getComponent().getClassName());
        assertEquals("1", bike.getStringExtra("CAT_ID"));
        assertEquals("Bike", bike.getStringExtra("CAT_NAME"));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("Mobile", shadowOf(home).getNextStartedActivity().getStringExtra("CAT_NAME"));

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent others = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadGoogleFormActivity.class.getName(), others.getComponent().getClassName());
        // LoadGoogleFormActivity loads its form.
        LoadGoogleFormActivity form = Robolectric.buildActivity(LoadGoogleFormActivity.class, others).setup().get();
        assertEquals("https://feedback-form.example/", shadowOf((WebView) form.findViewById(R.id.webForm)).getLastLoadedUrl());
    }

    @Test
    public void homeFollowsTheFlagsOfTheReply() throws Exception {
        FeedbaykBackend server = Backend.start();
        me("Flags");
        String news = server.setSetting("news_flag", "1"), text = server.setSetting("news_text", "Diwali offers on cars"),
                link = server.setSetting("news_link", "https://wa.me/911234567890"), share = server.setSetting("share_refer_flag", "0");
        // The ticker blinks for ever; Robolectric's own stepping of view animations would never let the looper idle.
        ShadowView.setUseRealViewAnimations(true);
        try {
            MainActivity home = home();
            TextView ticker = home.findViewById(R.id.txt_news);
            assertEquals(View.VISIBLE, ticker.getVisibility());
            assertEquals("Diwali offers on cars", ticker.getText().toString());
            assertEquals(View.INVISIBLE, home.findViewById(R.id.fab1).getVisibility());
            ticker.performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://wa.me/911234567890", view.getDataString());
        } finally {
            server.setSetting("news_flag", news);
            server.setSetting("news_text", text);
            server.setSetting("news_link", link);
            server.setSetting("share_refer_flag", share);
            ShadowView.setUseRealViewAnimations(false);
        }

        String min = server.setSetting("min_version_name", "9.0.0");
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            Backend.await(() -> dialogText() != null && dialogText().contains("update"));
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, update.findViewById(R.id.btn_negative).getVisibility());
            update.findViewById(R.id.btn_positive).performClick();
            assertTrue(home.isFinishing());
            assertEquals("market://details?id=com.draviza.feedbayk&hl=en", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            server.setSetting("min_version_name", min);
        }
    }

    @Test
    public void offlineHomeShowsTheInternetAlert() throws Exception {
        me("Offline");
        offline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(string(R.string.internet_alert), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.fab).performClick();
        assertEquals(string(R.string.internet_alert), dialogText());
        assertEquals(0, ((GridView) home.findViewById(R.id.listview_dashboard)).getAdapter().getCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeActionsOpenTheirScreensForALoggedInUser() throws Exception {
        me("Actions");
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_languages);
        assertTrue(shown(home) instanceof NotificationFragment);
        assertEquals(string(R.string.menu_notification), home.getTitle().toString());

        home = home();
        home.findViewById(R.id.txt_dashboard_text).performClick();
        assertEquals(ProfileFragmentNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.fab).performClick();
        assertTrue(shown(home) instanceof MyChatsFragment);
        assertEquals(string(R.string.menu_my_chat), home.getTitle().toString());

        home = home();
        home.findViewById(R.id.fab1).performClick();
        assertTrue(shown(home) instanceof RefreRewardsFragment);
    }

    @Test
    public void homeActionsSendALoggedOutUserToLogin() throws Exception {
        Backend.start();
        MainActivity home = home();
        home.findViewById(R.id.fab1).performClick();
        assertEquals(string(R.string.login_request), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof DashboardFragment);

        shadowOf(home).clickMenuItem(R.id.action_languages);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        home = home();
        home.findViewById(R.id.fab).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home = home();
        home.findViewById(R.id.txt_dashboard_text).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badgesShowTheCountsAndAskToRateAClosedChat() throws Exception {
        FeedbaykBackend server = Backend.start();
        String me = me("Badges");
        String owner = other("Owner " + tag(), "", mobile());
        String chat = acceptedChat(me, owner);
        post("14", "send_chat_message", chat, owner, me, "It runs well.");
        server.advanceHours(73); // the chat closes after 72 hours
        MainActivity home = home();

        Application app = RuntimeEnvironment.getApplication();
        Intent badger = shadowOf(app).getNextStartedService();
        assertEquals(UpdateBadger.class.getName(), badger.getComponent().getClassName());
        String version = server.setSetting("app_version", "99");
        try {
            Robolectric.buildService(UpdateBadger.class, badger).create().startCommand(0, 1);
            Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBarCloseChat) != null);
        } finally {
            server.setSetting("app_version", version);
        }
        TextView count = home.findViewById(R.id.txtChatCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // two notifications: the request was sent, and accepted
        assertEquals(R.drawable.bell_two, shadowOf(toolbar.getMenu().findItem(R.id.action_languages).getIcon()).getCreatedFromResId());
        My_SharedPreference preference = new My_SharedPreference(home);
        assertEquals("1", preference.getTotalChats());
        assertEquals("0", preference.getRequestReceived());
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rating.findViewById(R.id.dialog_text)).getText().toString().contains("Activa 5G"));
        rating.findViewById(R.id.btn_positive).performClick();
        assertEquals("Please rate your chat experience.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingBarCloseChat)).setRating(4);
        rating.findViewById(R.id.btn_positive).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Thank you for rating"));
        assertTrue(!rating.isShowing());
    }
}
