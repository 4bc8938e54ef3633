package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Fragments.TabAllChatFragment;
import com.draviza.feedbayk.Receivers.NetworkSchedulerService;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.draviza.feedbayk.sync.FeedbaykSyncService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages written offline go up when the connection returns (the app's network job and FeedbaykSyncService). */
@RunWith(RobolectricTestRunner.class)
public class SyncChatTest {

    private static boolean nothingUnsent(ChatMessageServiceImpl store) {
        try {
            return store.getUpdatedMessages().isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject theirChat(String user) throws Exception {
        return ChatTabsTest.post("25", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT, user)
                .getJSONArray("response_data").getJSONObject(0);
    }

    @Test
    public void messagesWrittenOfflineAreUploadedOnceWhenOnlineAgain() throws Exception {
        String other = ChatTabsTest.user("Sync Rider");
        String me = ChatTabsTest.user("Sync Owner");
        ChatTabsTest.chat(me, other);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The app's start schedules the network job.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(NetworkSchedulerService.class.getName(), job.getService().getClassName());
        ListView chats = ChatTabsTest.tab(ChatTabsTest.openChats(main), TabAllChatFragment.class).getView().findViewById(R.id.listViewAllChats);
        Backend.await(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1);
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatTabsTest.awaitStarted(main)).setup().get();

        // Offline: two messages are only stored.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EditText box = chat.findViewById(R.id.editMessage);
        for (String text : new String[]{"Are you there?", "Ping me when online."}) {
            box.setText(text);
            chat.findViewById(R.id.btnSend).performClick();
        }
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        ChatMessageServiceImpl store = new ChatMessageServiceImpl(app);
        assertEquals(2, store.getUpdatedMessages().size());
        assertEquals("", theirChat(other).getString("msg"));

        // The job runs; the connection comes back; its receiver starts the sync (cases 36 and 37).
        NetworkSchedulerService scheduler = Robolectric.buildService(NetworkSchedulerService.class).create().get();
        assertTrue(scheduler.onStartJob(null));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.await(() -> true);
        Intent sync = ChatActivityTest.startedService(FeedbaykSyncService.class);
        assertEquals(me, sync.getStringExtra(app.getString(R.string.user_id)));
        Robolectric.buildIntentService(FeedbaykSyncService.class, sync).create().startCommand(0, 1);
        // Both rows now carry their server ids, so no later sync sends them again.
        Backend.await(() -> nothingUnsent(store));
        JSONObject theirs = theirChat(other);
        assertEquals("Ping me when online.", theirs.getString("msg"));
        assertEquals("2", theirs.getString("unseen_count"));

        scheduler.onStopJob(null);
    }
}
