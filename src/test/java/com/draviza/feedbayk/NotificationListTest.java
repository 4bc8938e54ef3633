/*
 * Sets up one request this user sent and two it receives, and lets the badge service store the
 * counts. It then opens the notification list from the bell. The test checks that only the two
 * received requests are listed, newest first, each with the server time converted for display.
 * Rejecting one and accepting the other removes both rows, opens a chat with the accepted
 * requester and stores a received count of 0.
 */
package com.draviza.feedbayk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Fragments.NotificationFragment;
import com.draviza.feedbayk.Model.FeedBykNotifications;
import com.draviza.feedbayk.Services.UpdateBadger;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The notification list (bell on the dashboard): no "Request" items, the server time shown, accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    @Test
    public void notificationsListRequestsToAcceptOrRejectWithTheirTimes() throws Exception {
        String owner = Backend.user("Far Owner"), first = Backend.user("Note Asker"), second = Backend.user("Note Rider");
        String me = Backend.user("Note Owner");
        // My own request (a "Request" item), then the server's clock moved to its 12 o'clock hour for the two I receive.
        Backend.feedbackRequest(owner, me);
        // The user's own request is the only notification so far. Its create_date gives the
        // server's current time.
        String serverNow = Backend.post("11", "get_user_notifications", me)
                .getJSONArray("response_data").getJSONObject(0).getString("create_date");
        Calendar clock = Calendar.getInstance();
        clock.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(serverNow));
        // This moves the server clock to the next 12 o'clock hour. For example, hour 15 gives (36
        // - 15) % 24 = 21 hours, landing at hour 12 the next day; hour 12 gives 24 % 24 = 0; hour
        // 0 gives 12.
        Backend.start().advanceHours((36 - clock.get(Calendar.HOUR_OF_DAY)) % 24);
        Backend.feedbackRequest(me, first);
        Backend.feedbackRequest(me, second);

        // From the start: the dashboard's badge service stores the counts, then the bell opens the list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent badger = Backend.startedService(UpdateBadger.class);
        // The service the main screen started is run by hand. The test then polls until it has
        // stored 2 received requests.
        Robolectric.buildIntentService(UpdateBadger.class, badger).create().startCommand(0, 1);
        My_SharedPreference preference = new My_SharedPreference(main);
        Backend.await(() -> "2".equals(preference.getRequestReceived()));
        shadowOf(main).clickMenuItem(R.id.action_languages);
        NotificationFragment fragment = (NotificationFragment) Backend.shown(main);
        ListView list = fragment.getView().findViewById(R.id.listView1);
        Backend.await(() -> list.getAdapter() != null);
        // Two rows: the user's own sent request is not listed.
        assertEquals(2, list.getAdapter().getCount());

        View newest = list.getAdapter().getView(0, null, list);
        FeedBykNotifications item = (FeedBykNotifications) list.getAdapter().getItem(0);
        // The rider asked last, so that request is the first row.
        assertEquals("Note Rider", ((TextView) newest.findViewById(R.id.tvFrom)).getText().toString());
        // The expected text is the create_date parsed in the default zone, then formatted in the
        // Asia/Kolkata zone in 12-hour form with AM/PM.
        SimpleDateFormat shown = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa");
        shown.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(shown.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getCreate_date())),
                ((TextView) newest.findViewById(R.id.tvTimeStamp)).getText().toString());

        // Reject the newest, and accept the other before that reply is back: each row goes and the chat opens.
        View older = list.getAdapter().getView(1, null, list);
        newest.findViewById(R.id.bReject).performClick();
        older.findViewById(R.id.bAccept).performClick();
        // Waits until the accept reply has started the chat screen.
        Intent chat = Backend.awaitStarted(main);
        assertTrue(ShadowToast.showedToast("Request rejected."));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(first, chat.getStringExtra("msg_reciever_id"));
        assertEquals(me, chat.getStringExtra("msg_sender_id"));
        assertEquals("Note Asker", chat.getStringExtra("chat_with"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", preference.getRequestReceived());
    }
}
