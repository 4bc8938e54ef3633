package com.draviza.feedbayk;

import static com.draviza.feedbayk.Backend.row;
import static com.draviza.feedbayk.Backend.say;
import static com.draviza.feedbayk.Backend.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Activity.MyFeedBack;
import com.draviza.feedbayk.Services.MyFirebaseMessagingService;
import com.draviza.feedbayk.Services.ResetBadgerService;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One conversation (ChatActivity): read from the chat database, send, receive, and the feedback round trip. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** A chat push as the app's messaging service gets it: the data payload as a JSON string under "data". */
    static void push(JSONObject data) {
        Intent message = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                .putExtra("data", data.toString());
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** The push the server sends the user "me" for a message the other user wrote in the chat. */
    static JSONObject chatPush(String chatId, String me, String other, String otherName, String serverMsgId, String text) throws Exception {
        return new JSONObject().put("type", "Chat").put("title", otherName).put("message", text).put("chat_id", chatId)
                .put("sender_id", me).put("reciever_id", other).put("chat_with", otherName).put("server_msg_id", serverMsgId);
    }

    private static void assertBubble(View row, boolean mine, String text) {
        View bubble = row.findViewById(mine ? R.id.sender : R.id.receiver), other = row.findViewById(mine ? R.id.receiver : R.id.sender);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertEquals(View.GONE, other.getVisibility());
        assertEquals(text, ((TextView) row.findViewById(mine ? R.id.tvMessage2 : R.id.tvMessage)).getText().toString());
    }

    @Test
    public void chatShowsSendsAndReceivesMessagesAndTakesBackMyFeedback() throws Exception {
        String other = user("Rider Ravi");
        String me = user("Owner Meena");
        String chatId = Backend.chat(me, other);
        push(chatPush(chatId, me, other, "Rider Ravi", say(chatId, other, me, "Hello, how is the Activa?"), "Hello, how is the Activa?"));

        // From the start: the chats list, tap the chat.
        ChatActivity chat = ChatTabsTest.openOnlyChat(Backend.home());
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertBubble(row(list, 0), false, "Hello, how is the Activa?");

        // Send: stored at once, sent with case 14, and marked sent with the server's id.
        EditText box = chat.findViewById(R.id.editMessage);
        box.setText("  Smooth and light, très bien.  ");
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("", box.getText().toString());
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertBubble(row(list, 1), true, "Smooth and light, très bien.");
        ChatMessageServiceImpl store = new ChatMessageServiceImpl(chat);
        Backend.await(() -> store.getUpdatedMessages().isEmpty());
        assertEquals("Smooth and light, très bien.", Backend.chats(other).getJSONObject(0).getString("msg"));

        // Receive while the chat is open: the database observer reloads it and the open chat resets its badge.
        push(chatPush(chatId, me, other, "Rider Ravi", say(chatId, other, me, "Thanks!"), "Thanks!"));
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertBubble(row(list, 2), false, "Thanks!");
        Intent reset = Backend.startedService(ResetBadgerService.class);
        assertEquals(chatId, reset.getStringExtra("chat_id"));

        // My feedback in chat mode: saved through MyFeedBack (case 24) and put back into the message box.
        View feedbackButton = chat.findViewById(R.id.btnFeedback);
        assertEquals(View.VISIBLE, feedbackButton.getVisibility());
        feedbackButton.performClick();
        Intent feedbackIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MyFeedBack.class.getName(), feedbackIntent.getComponent().getClassName());
        assertEquals("CHAT_ACTIVITY", feedbackIntent.getStringExtra("FROM"));
        MyFeedBack feedback = Robolectric.buildActivity(MyFeedBack.class, feedbackIntent).setup().get();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btnCancel).getVisibility());
        ((EditText) feedback.findViewById(R.id.editext_feedback)).setText("Light, 50 km per litre, cheap to service.");
        feedback.findViewById(R.id.btnSave).performClick();
        Backend.await(feedback::isFinishing);
        assertEquals(1986, shadowOf(feedback).getResultCode());
        shadowOf(chat).receiveResult(feedbackIntent, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
        assertEquals("Light, 50 km per litre, cheap to service.", box.getText().toString());
        assertTrue(list.getAdapter().getItemCount() == 3);
    }
}
