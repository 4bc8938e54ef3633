/*
 * Feeds push payloads through ChatActivityTest.push and checks, for each kind, the counters stored
 * in preferences, the broadcast actions recorded on the application shadow, and the posted
 * notification. That notification's content intent is then used to build the screen a tap would
 * open. Request-received pushes and plain notifications share notification id 1986, so each is
 * checked right after its own push; chat messages use the numeric chat id, giving one notification
 * per chat. The test ends by opening a chat from its notification and running ResetBadgerService
 * to bring its unread count on the server to zero.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Fragments.MyChatsFragment;
import com.draviza.feedbayk.Fragments.NotificationFragment;
import com.draviza.feedbayk.Fragments.TabAllChatFragment;
import com.draviza.feedbayk.Fragments.TabRequestReceivedFragment;
import com.draviza.feedbayk.Services.ResetBadgerService;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.loader.FeedBaykDataObserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Push messages delivered to MyFirebaseMessagingService: what each kind stores, broadcasts and notifies, and where its tap leads. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // The shadow keeps every broadcast sent so far in the test, so callers' contains checks
        // are cumulative.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    /** The notification as Android would post it: its channel must exist (API 26+), and its tap intent. */
    private Intent tapOf(int id) {
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull(notification);
        // On API 26 and above, a notification without a channel is not posted, so a missing
        // channel fails here with that message.
        assertNotNull("no channel: Android drops the notification", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // getSavedIntent returns the intent wrapped by the PendingIntent, which is what a tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachPushKindNotifiesAndItsTapOpensItsScreen() throws Exception {
        String first = Backend.user("Push Friend"), second = Backend.user("Push Buddy");
        String me = Backend.user("Push Owner");
        My_SharedPreference preference = new My_SharedPreference(app);

        // A request received: count up, count broadcast, notification that opens the "Request Received" tab.
        ChatActivityTest.push(new JSONObject().put("notification_type", "request_received").put("title", "New request")
                .put("message", "Push Friend wants your feedback."));
        assertEquals(1, (int) preference.getRequestReceivedUpdate());
        assertTrue(broadcasts().contains(TabRequestReceivedFragment.UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST));
        // Request-received and plain notifications both use id 1986, so the later push replaces
        // this one; checking right after each push reads the intended notification.
        MainActivity received = Robolectric.buildActivity(MainActivity.class, tapOf(1986)).setup().get();
        MyChatsFragment chats = (MyChatsFragment) received.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals(1, chats.getArguments().getInt("tab"));

        // A notification: it opens the notification list.
        ChatActivityTest.push(new JSONObject().put("type", "Notification").put("title", "Wallet")
                .put("message", "INR 10 added to your wallet."));
        MainActivity notified = Robolectric.buildActivity(MainActivity.class, tapOf(1986)).setup().get();
        assertTrue(notified.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof NotificationFragment);
        assertEquals(app.getString(R.string.menu_notification), notified.getTitle().toString());

        // Chat messages in two chats: stored, broadcast, one notification per chat that opens that chat.
        String chatA = Backend.chat(me, first), chatB = Backend.chat(me, second);
        ChatActivityTest.push(ChatActivityTest.chatPush(chatA, me, first, "Push Friend",
                Backend.say(chatA, first, me, "Hi from A"), "Hi from A"));
        ChatActivityTest.push(ChatActivityTest.chatPush(chatB, me, second, "Push Buddy",
                Backend.say(chatB, second, me, "Hi from B"), "Hi from B"));
        assertTrue(broadcasts().containsAll(List.of(ChatActivity.RECEIVE_CHAT_MESSAGE,
                TabAllChatFragment.CHAT_UPDATE_COUNT_BROADCAST, FeedBaykDataObserver.DATA_OBSERVER_ACTION)));
        // One entry per chat, so two messages in two chats give a size of 2.
        assertEquals(2, preference.getTotalChatsUpdate().size());
        String saved = savedPreferences();
        // Reading the preferences file shows that both sender ids were written to disk, not only
        // held in memory.
        assertTrue(saved.contains("<string>" + first + "</string>") && saved.contains("<string>" + second + "</string>"));
        Intent tapA = tapOf(Integer.parseInt(chatA));
        assertEquals(chatA, tapA.getStringExtra("chat_id"));
        assertEquals(first, tapA.getStringExtra("msg_reciever_id"));
        assertEquals(chatB, tapOf(Integer.parseInt(chatB)).getStringExtra("chat_id"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tapA).setup().get();
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // The chat loads its messages from the backend, so the test waits until the single pushed
        // message is listed.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // The opened chat resets its unread count on the server (ResetBadgerService, case 21).
        Intent reset = Backend.startedService(ResetBadgerService.class);
        assertEquals(chatA, reset.getStringExtra("chat_id"));
        JSONObject before = unread(me, chatA);
        assertEquals("1", before.getString("unseen_count"));
        // The service is run by hand with the intent the chat started; await then polls the
        // backend until the count reads "0".
        Robolectric.buildIntentService(ResetBadgerService.class, reset).create().startCommand(0, 1);
        Backend.await(() -> "0".equals(unread(me, chatA).optString("unseen_count")));
    }

    /** The preferences file as written, which is what the app reads after a restart. */
    static String savedPreferences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name is the default SharedPreferences name, the package name plus
        // _preferences.xml under shared_prefs.
        return Files.readString(new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml").toPath());
    }

    private static JSONObject unread(String user, String chatId) throws Exception {
        JSONArray all = Backend.chats(user);
        for (int i = 0; i < all.length(); i++) {
            // Linear search by chat_id; if no chat matches, the AssertionError below is thrown
            // instead of returning null.
            if (all.getJSONObject(i).getString("chat_id").equals(chatId)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no chat " + chatId);
    }
}
