package com.draviza.feedbayk;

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
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The "Request Received" and "Request Sent" tabs of the chats screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestTabsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void receivedRequestsAreAcceptedOrRejectedAndRefreshedByTheBroadcast() throws Exception {
        String first = ChatTabsTest.user("Asker One"), second = ChatTabsTest.user("Asker Two"), third = ChatTabsTest.user("Asker Three");
        String me = ChatTabsTest.user("Request Owner");
        ChatTabsTest.request(me, first);
        ChatTabsTest.request(me, second);
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setRequestReceivedUpdate(2);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyChatsFragment chats = ChatTabsTest.openChats(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        TabRequestReceivedFragment tab = ChatTabsTest.tab(chats, TabRequestReceivedFragment.class);
        ListView list = tab.getView().findViewById(R.id.listview_give_feedback_pending);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asker One", text(row, R.id.txt_user_name));
        assertEquals("24 Hours Left", text(row, R.id.tvTime));
        TextView badge = ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).getCustomView().findViewById(R.id.tv_count);
        assertEquals("2", badge.getText().toString());

        // Accept opens a chat on the server; the row goes and the badge drops.
        row.findViewById(R.id.bAccept).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", badge.getText().toString());
        assertEquals("Asker One", ChatTabsTest.post("25", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY,
                AppConstant.GET_ALL_CHAT, me).getJSONArray("response_data").getJSONObject(0).getString("user_title"));

        // Reject the last one: the list is empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bReject).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("Request rejected.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());

        // A new request and its count broadcast refresh the tab.
        ChatTabsTest.request(me, third);
        preference.setRequestReceivedUpdate(1);
        main.sendBroadcast(new Intent(TabRequestReceivedFragment.UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST));
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Asker Three", text(list.getAdapter().getView(0, null, list), R.id.txt_user_name));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void sentRequestsTabListsTheRequestsStillWaiting() throws Exception {
        String owner = ChatTabsTest.user("Busy Owner");
        String me = ChatTabsTest.user("Curious Buyer");
        ChatTabsTest.request(owner, me);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyChatsFragment chats = ChatTabsTest.openChats(main);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        TabRequestSentFragment tab = ChatTabsTest.tab(chats, TabRequestSentFragment.class);
        ListView list = tab.getView().findViewById(R.id.listview_give_feedback_pending);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Busy Owner", text(row, R.id.txt_user_name));
        assertEquals("Activa 5G", text(row, R.id.txt_vehicle_name));
        assertEquals("24 Hours Left", text(row, R.id.tvTime));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.with_data_layout).getVisibility());
    }
}
