/*
 * Tests MainActivity's navigation drawer. open taps a drawer row by position and returns the
 * fragment then shown in main content. The drawer has seven rows, and position 4 is a section
 * header that opens nothing. The feedback page rejects blank text with a toast and returns to the
 * dashboard after a send. The how-it-works and privacy pages are checked through the URL each
 * WebView last loaded.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.home;
import static com.draviza.feedbayk.Backend.shown;
import static com.draviza.feedbayk.Backend.string;
import static com.draviza.feedbayk.Backend.unique;
import static com.draviza.feedbayk.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.DashboardFragment;
import com.draviza.feedbayk.Fragments.Feedback_Fragment;
import com.draviza.feedbayk.Fragments.HowItWorkes_Fragment;
import com.draviza.feedbayk.Fragments.LeaderBoardFragment;
import com.draviza.feedbayk.Fragments.PrivatePrivacy;
import com.draviza.feedbayk.Fragments.TransactionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's drawer and the drawer's pages: feedback, how it works, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Taps drawer row position and returns the screen that then fills main_content. */
    static Fragment open(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        // performItemClick needs a row view, built here from the adapter. The position is also
        // passed as the id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return shown(activity);
    }

    @Test
    public void drawerOpensEachTopLevelScreen() throws Exception {
        user(unique("Drawer "));
        MainActivity main = home();
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // Seven rows: six screens plus the section header at position 4.
        assertEquals(7, drawer.getAdapter().getCount());
        assertEquals(string(R.string.menu_leader_board),
                ((TextView) drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.item_text)).getText().toString());
        assertEquals(string(R.string.menu_section_more),
                ((TextView) drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.section_name)).getText().toString());

        // The array is indexed by drawer position. null marks the header, which the loop skips.
        Class<?>[] screens = {DashboardFragment.class, TransactionFragment.class, LeaderBoardFragment.class,
                Feedback_Fragment.class, null, HowItWorkes_Fragment.class, PrivatePrivacy.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                assertEquals(screens[i], open(main, i).getClass());
            }
        }
        // Opening the dashboard first sets a known screen, so the header tap can be shown to leave
        // it in place.
        open(main, 0);
        assertEquals(DashboardFragment.class, open(main, 4).getClass()); // the section header opens nothing
    }

    @Test
    public void feedbackIsSentAndReturnsHome() throws Exception {
        user(unique("Feedback "));
        MainActivity main = home();
        Fragment feedback = open(main, 3);
        EditText text = feedback.getView().findViewById(R.id.editext_feedback);
        // Only spaces count as empty, so the send is refused with the enter_feedback toast.
        text.setText("   ");
        feedback.getView().findViewById(R.id.btn_send).performClick();
        assertEquals(string(R.string.enter_feedback), ShadowToast.getTextOfLatestToast());

        text.setText("Please add scooters from more brands.");
        feedback.getView().findViewById(R.id.btn_send).performClick();
        // The send is asynchronous, so the test waits for the thank-you toast before checking the
        // screen.
        Backend.await(() -> "Thank you for your feedback.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the dashboard fills main content again.
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    @Test
    public void howItWorksAndPrivacyPolicyLoadTheirPages() throws Exception {
        Backend.start();
        MainActivity main = home();
        // Each page is a fragment with a WebView, and the Robolectric shadow records the last URL
        // it was asked to load.
        WebView how = open(main, 5).getView().findViewById(R.id.webview);
        assertEquals("http://www.app-site.example/#how-it-works", shadowOf(how).getLastLoadedUrl());
        WebView privacy = open(main, 6).getView().findViewById(R.id.webview);
        assertEquals("https://www.app-site.example/Privacy_Policy.pdf", shadowOf(privacy).getLastLoadedUrl());
    }
}
