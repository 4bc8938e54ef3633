/*
 * Covers the two request tabs inside the chats screen's pager: page 1 lists requests others sent
 * to the user, and page 2 lists the ones the user sent. The received-tab test seeds three requests
 * and a stored count of 3 for the tab badge. It rejects and accepts rows, watches the list and
 * badge shrink to empty, then adds a request and sends the count broadcast to show the tab
 * reloading. The sent-tab test seeds one outgoing request and reads its row.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.TabRequestReceivedFragment;
import com.draviza.feedbayk.Fragments.TabRequestSentFragment;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "Request Received" and "Request Sent" tabs of the chats screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestTabsTest {

    @Test
    public void receivedRequestsAreAcceptedOrRejectedAndRefreshedByTheBroadcast() throws Exception {
        // `third` is created now but asked only at the end, so the broadcast step has a fresh
        // request to show.
        String first = Backend.user("Asker One"), second = Backend.user("Asker Two"), third = Backend.user("Asker Three");
        String fourth = Backend.user("Asker Four");
        String me = Backend.user("Request Owner");
        Backend.feedbackRequest(me, first);
        Backend.feedbackRequest(me, second);
        // `feedbackRequest(me, x)` gives `me` a request from x. The rows come back in seeding
        // order, which is why row 0 is "Asker One".
        Backend.feedbackRequest(me, fourth);
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        // The badge shows this stored count ("3" below). The later steps expect it to fall by one
        // for each handled row.
        preference.setRequestReceivedUpdate(3);

        MainActivity main = Backend.home();
        MyChatsFragment chats = ChatTabsTest.openChats(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        TabRequestReceivedFragment tab = Backend.child(chats, TabRequestReceivedFragment.class);
        ListView list = tab.getView().findViewById(R.id.listview_give_feedback_pending);
        // Both conditions are needed: the adapter appears before all three requests have loaded.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // `getView` with a null convertView inflates a new row bound to item 0. Clicking its
        // buttons acts on that request even though the row is not on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asker One", text(row, R.id.txt_user_name));
        assertEquals("24 Hours Left", text(row, R.id.tvTime));
        // The badge is the custom view of tab 1, so it can be read without opening the tab strip.
        TextView badge = ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).getCustomView().findViewById(R.id.tv_count);
        assertEquals("3", badge.getText().toString());

        // Reject the first, and accept the second before that reply is back: the accept opens a chat on the
        // server; both rows go and the badge drops twice.
        View secondRow = list.getAdapter().getView(1, null, list);
        // `secondRow` was bound before this click, so it still holds "Asker Two" even if rejecting
        // shifts positions.
        row.findViewById(R.id.bReject).performClick();
        secondRow.findViewById(R.id.bAccept).performClick();
        // 3 rows, minus one rejected and one accepted, leaves 1 ("Asker Four") once both replies
        // are in.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Asker Four", text(list.getAdapter().getView(0, null, list), R.id.txt_user_name));
        assertEquals("1", badge.getText().toString());
        // Accepting opened a chat for `me` whose title is the asker.
        assertEquals("Asker Two", Backend.chats(me).getJSONObject(0).getString("user_title"));

        // Reject the last one: the list is empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bReject).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("Request rejected.", ShadowToast.getTextOfLatestToast());
        // At zero the badge is hidden rather than showing "0".
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());

        // A new request and its count broadcast refresh the tab.
        Backend.feedbackRequest(me, third);
        // The count is stored before the broadcast so the refreshed badge reads "1".
        preference.setRequestReceivedUpdate(1);
        // The broadcast with this action makes the tab reload its list and badge without reopening
        // the screen.
        main.sendBroadcast(new Intent(TabRequestReceivedFragment.UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST));
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Asker Three", text(list.getAdapter().getView(0, null, list), R.id.txt_user_name));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void sentRequestsTabListsTheRequestsStillWaiting() throws Exception {
        String owner = Backend.user("Busy Owner");
        String me = Backend.user("Curious Buyer");
        // Argument order as above: `owner` receives a request from `me`, so it is waiting in
        // `me`'s sent tab.
        Backend.feedbackRequest(owner, me);

        MainActivity main = Backend.home();
        MyChatsFragment chats = ChatTabsTest.openChats(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        TabRequestSentFragment tab = Backend.child(chats, TabRequestSentFragment.class);
        ListView list = tab.getView().findViewById(R.id.listview_give_feedback_pending);
        // The same list id as the received tab, looked up inside this tab's own view.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Busy Owner", text(row, R.id.txt_user_name));
        assertEquals("Activa 5G", text(row, R.id.txt_vehicle_name));
        assertEquals("24 Hours Left", text(row, R.id.tvTime));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
    }
}
