/*
 * Tests the chats screen reached from MainActivity. openChats taps the home's fab and returns the
 * fragment then shown; openOnlyChat goes on to tap the single row of TabAllChatFragment's list and
 * builds the ChatActivity that tap starts. Tab badges are read from My_SharedPreference, so each
 * test writes the stored chat-update set and request-received count before MainActivity is built.
 * The second test seeds a closed chat by advancing Backend's clock past the chat window. It then
 * checks the list order, the unread count, the extras of the tapped chat, and that its badge is
 * cleared in preferences, in the tab and on the server.
 */
package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.awaitStarted;
import static com.draviza.feedbayk.Backend.chat;
import static com.draviza.feedbayk.Backend.child;
import static com.draviza.feedbayk.Backend.say;
import static com.draviza.feedbayk.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.TabAllChatFragment;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The chats screen (MyChatsFragment) and its "Chats" tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabsTest {

    /** The chats screen, opened by the home's chat button. */
    static MyChatsFragment openChats(MainActivity main) {
        // The fab on the home screen switches main content to the chats fragment. Backend.shown
        // returns that fragment.
        main.findViewById(R.id.fab).performClick();
        return (MyChatsFragment) Backend.shown(main);
    }

    /** Home → chats → a tap on the one chat listed: the ChatActivity it starts. */
    static ChatActivity openOnlyChat(MainActivity main) {
        // The chats list lives inside a child TabAllChatFragment of the chats fragment, not in
        // MainActivity's own views.
        ListView chats = child(openChats(main), TabAllChatFragment.class).getView().findViewById(R.id.listViewAllChats);
        // Waits for exactly one row, so the tap below can only hit the single seeded chat.
        Backend.await(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1);
        // performItemClick needs a real row view. One is made from the adapter at position 0, and
        // the id is passed as 0.
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        // The chat activity is built from the intent the list tap started, so it gets the same
        // extras the app sends.
        return Robolectric.buildActivity(ChatActivity.class, awaitStarted(main)).setup().get();
    }

    /**
     * Each tab uses a custom view, and its count badge is the tv_count text inside it.
     */
    private static TextView tabCount(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_count);
    }

    @Test
    public void requestReceivedStartShowsThreeTabsWithBadgesOnTheReceivedTab() throws Exception {
        // Backend.user is called before MainActivity is built, so the screen starts with that user
        // already in place.
        user("Tab Owner");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        // The stored set holds two chat ids, so the Chats tab badge reads "2", the set's size.
        preference.setTotalChatsUpdate(new HashSet<>(List.of("7", "8")));
        // The stored request-received count of 3 shows as "3" on the second tab.
        preference.setRequestReceivedUpdate(3);

        // This boolean extra asks MainActivity to open on the Request Received tab.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.go_to_request_received), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);

        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Chats", "Request Received", "Request Sent"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals("2", tabCount(tabs, 0).getText().toString());
        assertEquals("3", tabCount(tabs, 1).getText().toString());
        // Request Sent has no stored count, so its badge is hidden instead of showing 0.
        assertEquals(View.GONE, tabCount(tabs, 2).getVisibility());
        // The pager still shows tab 0 after setup; the move to tab 1 happens only once the main
        // looper has run for 600 ms.
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void chatsTabListsOpenChatsFirstAndOpensTheTappedChat() throws Exception {
        String closedWith = user("Closed Asker"), openWith = user("Open Asker");
        String me = user("Chat Owner");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        // Marks the open chat's partner id as having an update. The tap later must remove it, and
        // the end of the test checks that the set is empty.
        preference.setTotalChatsUpdate(new HashSet<>(Set.of(openWith)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyChatsFragment chats = openChats(main);
        TabAllChatFragment tab = child(chats, TabAllChatFragment.class);
        View noData = tab.getView().findViewById(R.id.no_data_layout), withData = tab.getView().findViewById(R.id.with_data_layout);
        // No chats exist yet, so the tab must settle on its no-data layout before chats are
        // created.
        Backend.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, withData.getVisibility());

        // A chat that has closed (72 h later), then an open one with an unread message.
        chat(me, closedWith);
        Backend.start().advanceHours(73);
        // Created after the clock jump, so its full window remains and it reads "72 Hours Left".
        String openChat = chat(me, openWith);
        say(openChat, openWith, me, "Is it good on mileage?");
        // The broadcast makes the tab reload its list from the server.
        main.sendBroadcast(new Intent(TabAllChatFragment.CHAT_UPDATE_COUNT_BROADCAST));
        ListView list = tab.getView().findViewById(R.id.listViewAllChats);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, withData.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());

        // The open chat is at position 0 even though it was created later, because open chats are
        // listed before closed ones.
        View open = list.getAdapter().getView(0, null, list), closed = list.getAdapter().getView(1, null, list);
        assertEquals("Open Asker", ((TextView) open.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("72 Hours Left", ((TextView) open.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("1", ((TextView) open.findViewById(R.id.txtChatCount)).getText().toString());
        assertEquals("Is it good on mileage?", ((TextView) open.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("Closed Asker", ((TextView) closed.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.txtChatClosed).getVisibility());

        // The tap hides the row's unread badge at once, before any reply arrives.
        list.performItemClick(open, 0, 0);
        // A reload starts before the tap's reply is back; each reply is still read as its own.
        main.sendBroadcast(new Intent(TabAllChatFragment.CHAT_UPDATE_COUNT_BROADCAST));
        assertEquals(View.GONE, open.findViewById(R.id.txtChatCount).getVisibility());
        Intent next = awaitStarted(main);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(openChat, next.getStringExtra("chat_id"));
        assertEquals(openWith, next.getStringExtra("msg_reciever_id"));
        assertEquals(me, next.getStringExtra("msg_sender_id"));
        assertEquals("Open Asker", next.getStringExtra("chat_with"));
        // "0" marks the chat as open. The vehicle, brand and category extras come from the chat's
        // own record.
        assertEquals("0", next.getStringExtra("CLOSE_CHAT_FLAG"));
        assertEquals("101", next.getStringExtra("VEHICLE_ID"));
        assertEquals("Honda", next.getStringExtra("SUBCAT_NAME"));
        assertEquals("Bike", next.getStringExtra("CAT_NAME"));
        // The chat's badge is gone from the stored set and from the tab; the reload shows it read on the server.
        assertTrue(preference.getTotalChatsUpdate().isEmpty());
        // The saved preferences file must no longer hold the partner id as a stored string.
        assertFalse(PushMessageTest.savedPreferences().contains("<string>" + openWith + "</string>"));
        // The reload's reply reports the chat's unseen count as "0", so the server has marked it
        // read.
        Backend.await(() -> "0".equals(((com.draviza.feedbayk.Model.AllChatModel) list.getAdapter().getItem(0)).getUnseen_count()));
        assertEquals(View.GONE, ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).getCustomView()
                .findViewById(R.id.tv_count).getVisibility());
    }
}
