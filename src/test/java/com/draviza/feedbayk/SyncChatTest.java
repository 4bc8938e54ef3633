/*
 * Follows two chat messages from the send button to the server. While offline they are kept only
 * in the local store. Once the network job has run and a connectivity broadcast arrives,
 * FeedbaykSyncService uploads them. The test starts that service itself from the intent Backend
 * recorded. It then waits until the store has no messages left to upload and the other user's chat
 * shows the last message with an unseen count of 2.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Receivers.NetworkSchedulerService;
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

    @Test
    public void messagesWrittenOfflineAreUploadedOnceWhenOnlineAgain() throws Exception {
        String other = Backend.user("Sync Rider");
        String me = Backend.user("Sync Owner");
        Backend.chat(me, other);
        Context app = RuntimeEnvironment.getApplication();

        // The app's start schedules the network job.
        MainActivity main = Backend.home();
        // get(0) expects the app's start to have left the NetworkSchedulerService job first among
        // the pending jobs.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(NetworkSchedulerService.class.getName(), job.getService().getClassName());
        ChatActivity chat = ChatTabsTest.openOnlyChat(main);

        // Offline: two messages are only stored.
        Backend.setOnline(false);
        EditText box = chat.findViewById(R.id.editMessage);
        for (String text : new String[]{"Are you there?", "Ping me when online."}) {
            box.setText(text);
            chat.findViewById(R.id.btnSend).performClick();
        }
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // Waits until both sends are in the chat list before reading the store.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        ChatMessageServiceImpl store = new ChatMessageServiceImpl(app);
        // getUpdatedMessages lists rows not yet uploaded; two here and none after the sync is how
        // the test sees the upload.
        assertEquals(2, store.getUpdatedMessages().size());
        assertEquals("Sync Rider", store.getUpdatedMessages().get(0).getReciever_name());
        // The other user's chat still has an empty last message on the server, so nothing went up
        // while offline.
        assertEquals("", Backend.chats(other).getJSONObject(0).getString("msg"));

        // The job runs; the connection comes back; its receiver starts the sync (cases 36 and 37).
        NetworkSchedulerService scheduler = Robolectric.buildService(NetworkSchedulerService.class).create().get();
        // true from onStartJob means the job keeps running after the call returns.
        assertTrue(scheduler.onStartJob(null));
        Backend.setOnline(true);
        // Sent after going online, so the receiver sees a live connection.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.await(() -> true);
        Intent sync = Backend.startedService(FeedbaykSyncService.class);
        // The sync intent must carry my user id under the key named by the user_id string
        // resource.
        assertEquals(me, sync.getStringExtra(app.getString(R.string.user_id)));
        // Robolectric does not run started services by itself, so the service is driven through
        // its controller with start id 1.
        Robolectric.buildIntentService(FeedbaykSyncService.class, sync).create().startCommand(0, 1);
        // Both rows now carry their server ids, so no later sync sends them again.
        Backend.await(() -> store.getUpdatedMessages().isEmpty());
        JSONObject theirs = Backend.chats(other).getJSONObject(0);
        assertEquals("Ping me when online.", theirs.getString("msg"));
        // An unseen count of 2 shows both offline messages arrived, not just the last one.
        assertEquals("2", theirs.getString("unseen_count"));

        // Ends the job started above.
        scheduler.onStopJob(null);
    }
}
