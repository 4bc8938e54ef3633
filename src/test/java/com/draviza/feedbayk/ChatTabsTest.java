package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.TabAllChatFragment;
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

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The chats screen (MyChatsFragment) and its "Chats" tab; also holds the chat set-up the chat tests share. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabsTest {

    /** A verified user made through the app's requests; the last one made is the app's logged-in user. */
    static String user(String name) throws Exception {
        long n = System.nanoTime();
        return Backend.signIn(name, name.replace(" ", "") + n + "@chats.example", "9" + String.format("%09d", n % 1_000_000_000L));
    }

    static JSONObject post(String... request) throws Exception {
        return new JSONObject(ServerSocket.POST(request));
    }

    /** The owner reviews model 101 (case 6) and the requester asks for feedback on it (case 15); gives the request id. */
    static String request(String ownerId, String requesterId) throws Exception {
        String base = AppConstant.FEEDBYAK_BASE_URL, key = AppConstant.FEEDBYAK_ACCESS_KEY;
        post("6", base, key, AppConstant.SET_FEEDBACK_VEHICLE, ownerId, "101", "11", "1", "DL 1", "0", "4", "4", "4");
        assertEquals(2, post("15", base, key, "send_feedback_request", requesterId, ownerId, "101", "28.61", "77.20", "1").getInt("response_status"));
        JSONArray received = post("26", base, key, AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED, ownerId).getJSONArray("response_data");
        for (int i = 0; i < received.length(); i++) {
            if (received.getJSONObject(i).getString("request_sender").equals(requesterId)) {
                return received.getJSONObject(i).getString("request_id");
            }
        }
        throw new AssertionError("request not received");
    }

    /** A chat the owner opened by accepting the requester's request (case 12); gives the chat id. */
    static String chat(String ownerId, String requesterId) throws Exception {
        String requestId = request(ownerId, requesterId);
        return post("12", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "accept_user_request", requesterId, ownerId, requestId)
                .getJSONObject("response_data").getString("chat_id");
    }

    /** A message sent in a chat through case 14, as the other user's app sends it; gives the server's message id. */
    static String say(String chatId, String from, String to, String text) throws Exception {
        return post("14", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_chat_message", chatId, from, to, text)
                .getJSONObject("response_data").getString("server_msg_id");
    }

    static MyChatsFragment openChats(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyChatsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static <T extends Fragment> T tab(MyChatsFragment chats, Class<T> type) {
        for (Fragment f : chats.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static TextView tabCount(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_count);
    }

    @Test
    public void requestReceivedStartShowsThreeTabsWithBadgesOnTheReceivedTab() throws Exception {
        user("Tab Owner");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setTotalChatsUpdate(new HashSet<>(List.of("7", "8")));
        preference.setRequestReceivedUpdate(3);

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
        assertEquals(View.GONE, tabCount(tabs, 2).getVisibility());
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void chatsTabListsOpenChatsFirstAndOpensTheTappedChat() throws Exception {
        String closedWith = user("Closed Asker"), openWith = user("Open Asker");
        String me = user("Chat Owner");
        My_SharedPreference preference = new My_SharedPreference(RuntimeEnvironment.getApplication());
        preference.setTotalChatsUpdate(new HashSet<>(Set.of(openWith)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyChatsFragment chats = openChats(main);
        TabAllChatFragment tab = tab(chats, TabAllChatFragment.class);
        View noData = tab.getView().findViewById(R.id.no_data_layout), withData = tab.getView().findViewById(R.id.with_data_layout);
        Backend.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, withData.getVisibility());

        // A chat that has closed (72 h later), then an open one with an unread message.
        String closedChat = chat(me, closedWith);
        Backend.start().advanceHours(73);
        String openChat = chat(me, openWith);
        say(openChat, openWith, me, "Is it good on mileage?");
        main.sendBroadcast(new Intent(TabAllChatFragment.CHAT_UPDATE_COUNT_BROADCAST));
        ListView list = tab.getView().findViewById(R.id.listViewAllChats);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, withData.getVisibility());
        assertEquals(View.GONE, noData.getVisibility());

        View open = list.getAdapter().getView(0, null, list), closed = list.getAdapter().getView(1, null, list);
        assertEquals("Open Asker", ((TextView) open.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("72 Hours Left", ((TextView) open.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("1", ((TextView) open.findViewById(R.id.txtChatCount)).getText().toString());
        assertEquals("Is it good on mileage?", ((TextView) open.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("Closed Asker", ((TextView) closed.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.txtChatClosed).getVisibility());

        list.performItemClick(open, 0, 0);
        assertEquals(View.GONE, open.findViewById(R.id.txtChatCount).getVisibility());
        Intent next = awaitStarted(main);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(openChat, next.getStringExtra("chat_id"));
        assertEquals(openWith, next.getStringExtra("msg_reciever_id"));
        assertEquals(me, next.getStringExtra("msg_sender_id"));
        assertEquals("Open Asker", next.getStringExtra("chat_with"));
        assertEquals("0", next.getStringExtra("CLOSE_CHAT_FLAG"));
        assertEquals("101", next.getStringExtra("VEHICLE_ID"));
        assertEquals("Honda", next.getStringExtra("SUBCAT_NAME"));
        assertEquals("Bike", next.getStringExtra("CAT_NAME"));
        // The chat's badge is gone from the stored set and from the tab; the reload shows it read on the server.
        assertTrue(preference.getTotalChatsUpdate().isEmpty());
        Backend.await(() -> "0".equals(((com.draviza.feedbayk.Model.AllChatModel) list.getAdapter().getItem(0)).getUnseen_count()));
        assertEquals(View.GONE, ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).getCustomView()
                .findViewById(R.id.tv_count).getVisibility());
        assertTrue(closedChat.length() > 0);
    }

    static Intent awaitStarted(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
