/*
 * Drives the dashboard in MainActivity against the test backend through the Backend helpers. Each
 * test signs in a user, or sets the stored login by hand, and builds the home screen. It then
 * clicks views or menu items and checks the fragment shown, the intent started, and any toast or
 * dialog. Server settings changed here go back to their old values in finally blocks, and the
 * static real-animation switch is turned off again there too. In the badge test, the UpdateBadger
 * service that the home screen started is built and run by hand, and the counts and the rating
 * dialog appear only after that run.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.dialogText;
import static com.draviza.feedbayk.Backend.home;
import static com.draviza.feedbayk.Backend.shown;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import backend.FeedbaykBackend;

/** Home (DashboardFragment in MainActivity): categories, the reply's flags, the logged-in actions and the badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheCategoriesAndOpensTheTappedOne() throws Exception {
        user(unique("Home "));
        MainActivity home = home();
        GridView grid = home.findViewById(R.id.listview_dashboard);
        // These are the server's default flags: the refer button shows and the news ticker stays
        // gone. The second test flips both.
        assertEquals("Feedbayk", home.getTitle().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txt_news).getVisibility());
        // The refer text is checked in the stored preferences, where the home screen leaves it,
        // not in a view.
        assertEquals("Invite a friend to Feedbayk and earn INR 10 when they join.", new My_SharedPreference(home).getReferDes());

        // Position 0 is Bike, in the category order that LauncherTest asserts (Bike, Car, Mobile,
        // Others). Its id and name go to the listing as extras.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent bike = shadowOf(home).getNextStartedActivity();
        assertEquals(NewUserListingActivity.class.getName(), bike.getComponent().getClassName());
        assertEquals("1", bike.getStringExtra("CAT_ID"));
        assertEquals("Bike", bike.getStringExtra("CAT_NAME"));

        // Position 3, Others, opens a form screen instead of the owner listing.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent others = shadowOf(home).getNextStartedActivity();
        assertEquals(LoadGoogleFormActivity.class.getName(), others.getComponent().getClassName());
        // LoadGoogleFormActivity loads its form.
        LoadGoogleFormActivity form = Robolectric.buildActivity(LoadGoogleFormActivity.class, others).setup().get();
        // The started intent is replayed into a real LoadGoogleFormActivity, so that the URL its
        // WebView last loaded can be read.
        assertEquals("https://feedback-form.example/", shadowOf((WebView) form.findViewById(R.id.webForm)).getLastLoadedUrl());
    }

    @Test
    public void homeFollowsTheFlagsOfTheReply() throws Exception {
        // Each setSetting call returns the previous value. The values are kept here so the finally
        // block can write them back even when an assertion fails.
        FeedbaykBackend server = Backend.start();
        user(unique("Flags "));
        String news = server.setSetting("news_flag", "1"), text = server.setSetting("news_text", "Diwali offers on cars"),
                link = server.setSetting("news_link", "https://wa.me/911234567890"), share = server.setSetting("share_refer_flag", "0");
        // The ticker blinks for ever; Robolectric's own stepping of view animations would never let the looper idle.
        ShadowView.setUseRealViewAnimations(true);
        try {
            MainActivity home = home();
            TextView ticker = home.findViewById(R.id.txt_news);
            assertEquals(View.VISIBLE, ticker.getVisibility());
            assertEquals("Diwali offers on cars", ticker.getText().toString());
            // With share_refer_flag set to "0", the refer button becomes INVISIBLE rather than
            // GONE.
            assertEquals(View.INVISIBLE, home.findViewById(R.id.fab1).getVisibility());
            // Tapping the ticker fires ACTION_VIEW with the news link as its data.
            ticker.performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://wa.me/911234567890", view.getDataString());
        } finally {
            server.setSetting("news_flag", news);
            server.setSetting("news_text", text);
            server.setSetting("news_link", link);
            server.setSetting("share_refer_flag", share);
            // The animation switch is static, so it is reset here, or every later test would run
            // with real animations.
            ShadowView.setUseRealViewAnimations(false);
        }

        // With min_version_name raised, the freshly built main screen must show an update dialog.
        String min = server.setSetting("min_version_name", "9.0.0");
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog appears only once the reply is handled, so the test polls for its text.
            Backend.await(() -> dialogText().contains("update"));
            Dialog update = ShadowDialog.getLatestDialog();
            // There is no negative button, so the update cannot be declined. The positive button
            // finishes the home screen and opens the store page.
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
        user(unique("Offline "));
        // The app is offline before the activity is built, so the internet alert shows at setup.
        // After it is dismissed, the fab raises it again.
        Backend.setOnline(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(string(R.string.internet_alert), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.fab).performClick();
        assertEquals(string(R.string.internet_alert), dialogText());
        // Offline, the grid stays empty and no screen is started.
        assertEquals(0, ((GridView) home.findViewById(R.id.listview_dashboard)).getAdapter().getCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeActionsOpenTheirScreensForALoggedInUser() throws Exception {
        user(unique("Actions "));
        MainActivity home = home();
        // The action_languages item is the bell (it carries the bell icon in the badge test), and
        // it swaps in NotificationFragment.
        shadowOf(home).clickMenuItem(R.id.action_languages);
        assertTrue(shown(home) instanceof NotificationFragment);
        assertEquals(string(R.string.menu_notification), home.getTitle().toString());

        // A new home screen for each check, because the previous click replaced the dashboard
        // fragment.
        home = home();
        home.findViewById(R.id.txt_dashboard_text).performClick();
        // The started component is named ProfileFragmentNew.
        assertEquals(ProfileFragmentNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // For a logged-in user the fab swaps in the chats fragment in place, and fab1 swaps in the
        // rewards fragment.
        home.findViewById(R.id.fab).performClick();
        assertTrue(shown(home) instanceof MyChatsFragment);
        assertEquals(string(R.string.menu_my_chat), home.getTitle().toString());

        home = home();
        home.findViewById(R.id.fab1).performClick();
        assertTrue(shown(home) instanceof RefreRewardsFragment);
    }

    @Test
    public void homeActionsSendALoggedOutUserToLogin() throws Exception {
        // No user() call here. The preferences below are written by hand to give a verified but
        // logged-out state.
        Backend.start();
        // Verified once, then signed in again with a number not verified: logged out, the flag as read back from
        // the stored preferences (equal to "0", not the same object).
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setIsVerfied("1");
        preference.setIsLoggedIn(new String("0"));
        MainActivity home = home();
        // fab1 only toasts the login request and leaves the dashboard shown.
        home.findViewById(R.id.fab1).performClick();
        assertEquals(string(R.string.login_request), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home) instanceof DashboardFragment);

        // The bell starts LoginActivity and also finishes the home screen.
        shadowOf(home).clickMenuItem(R.id.action_languages);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // The fab and the dashboard text each start LoginActivity. A new home screen is built
        // before each tap.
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
        String me = user(unique("Badges "));
        String owner = Backend.verifiedUser(unique("Owner "), unique("owner") + "@users.test", Backend.mobile(), "");
        // An open chat between the owner and this user, with one message from the owner, gives the
        // chat count of 1 checked below.
        String chat = Backend.chat(owner, me);
        Backend.say(chat, owner, me, "It runs well.");
        server.advanceHours(73); // the chat closes after 72 hours
        MainActivity home = home();

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records the service the home screen started. The intent is taken here
        // and the service is built from it below.
        Intent badger = shadowOf(app).getNextStartedService();
        assertEquals(UpdateBadger.class.getName(), badger.getComponent().getClassName());
        String version = server.setSetting("app_version", "99");
        try {
            // The command runs while app_version is changed, and the test waits for the close-chat
            // rating dialog. The old value is restored right after.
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
        // DialogActivity is started from the application context, not from the home screen.
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Dialog rating = ShadowDialog.getLatestDialog();
        // The rating dialog names the item the closed chat was about.
        assertTrue(((TextView) rating.findViewById(R.id.dialog_text)).getText().toString().contains("Activa 5G"));
        // Pressing OK with no stars only toasts a request to rate. Once 4 stars are set, the
        // reply's thanks toast arrives and the dialog closes.
        rating.findViewById(R.id.btn_positive).performClick();
        assertEquals("Please rate your chat experience.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingBarCloseChat)).setRating(4);
        rating.findViewById(R.id.btn_positive).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Thank you for rating"));
        assertTrue(!rating.isShowing());
    }
}
