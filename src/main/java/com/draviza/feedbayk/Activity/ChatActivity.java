package com.draviza.feedbayk.Activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.AllChatRecyclerViewCursorAdapter;
import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Services.ResetBadgerService;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.No_UI_AsyncTask;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.SendMessageIntf;
import com.draviza.feedbayk.loader.FeedbaykCursorLoader;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.draviza.feedbayk.service.impl.MapChatClientIdToServerIdServiceImpl;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One conversation. Every starter passes msg_reciever_id, chat_id, chat_with and msg_sender_id;
 * the chat list (TabAllChatFragment) adds the vehicle, CLOSE_CHAT_FLAG and DEFAULT_FEEDBACK, and a
 * push notification adds chatIntent. Messages are read from the local chat database through
 * FeedbaykCursorLoader, which reloads on every FeedBaykDataObserver broadcast.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, SendMessageIntf,
        LoaderManager.LoaderCallbacks<Cursor> {

    /** Sent by MyFirebaseMessagingService for each chat push, before the message is stored. */
    public static final String RECEIVE_CHAT_MESSAGE = "com.draviza.feedbayk.Activity.ChatActivity.RECEIVE_CHAT_MESSAGE";
    /** request_type of case 14. */
    private static final String SEND_CHAT_MESSAGE = "send_chat_message";
    private static final int CHAT_LOADER_ID = 1;
    /** Request code for MyFeedBack, which answers with result code 1986. */
    private static final int FEEDBACK_REQUEST_CODE = 1986;

    private String CHAT_ID, CHAT_WITH, MSG_SENDER_ID, MSG_RECIEVER_ID;
    private String myUserId, otherUserId;
    private String defaultFeedback;
    private boolean isFromNotification;

    private My_SharedPreference preference;
    private ChatMessageServiceImpl chatMessageService;
    private AllChatRecyclerViewCursorAdapter adapter;
    private RecyclerView chatRecyclerView;
    private EditText editMessage;
    private Button btnSend, btnFeedback;
    private LinearLayout sendLayout;
    private TextView txtChatClosed;

    private final BroadcastReceiver receiveChatMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message itself reaches the list through the database and the loader. Here the
            // open chat only drops its notification and its unseen count.
            if (CHAT_ID != null && CHAT_ID.equals(intent.getStringExtra("chat_id"))) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(Integer.parseInt(CHAT_ID));
                resetFeedbackBadger();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        preference = new My_SharedPreference(this);
        chatMessageService = new ChatMessageServiceImpl(this);

        Intent intent = getIntent();
        CHAT_ID = intent.getStringExtra("chat_id");
        CHAT_WITH = intent.getStringExtra("chat_with");
        MSG_SENDER_ID = intent.getStringExtra("msg_sender_id");
        MSG_RECIEVER_ID = intent.getStringExtra("msg_reciever_id");
        defaultFeedback = intent.getStringExtra("DEFAULT_FEEDBACK");
        isFromNotification = intent.getBooleanExtra("chatIntent", false);

        // The other party is whichever of the two ids is not this user.
        myUserId = preference.getuser_id();
        otherUserId = myUserId.equals(MSG_SENDER_ID) ? MSG_RECIEVER_ID : MSG_SENDER_ID;

        initView(intent);
        getSupportLoaderManager().initLoader(CHAT_LOADER_ID, null, this);

        if (isFromNotification) {
            resetFeedbackBadger();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView(Intent intent) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(CHAT_WITH);
        getSupportActionBar().setSubtitle(intent.getStringExtra("vehicle_name"));

        chatRecyclerView = (RecyclerView) findViewById(R.id.chatRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        adapter = new AllChatRecyclerViewCursorAdapter(this);
        chatRecyclerView.setAdapter(adapter);

        editMessage = (EditText) findViewById(R.id.editMessage);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        btnFeedback = (Button) findViewById(R.id.btnFeedback);
        btnFeedback.setOnClickListener(this);
        sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        txtChatClosed = (TextView) findViewById(R.id.txtChatClosed);

        // CLOSE_CHAT_FLAG is the chat_status of the chat list: 0 open, anything else closed.
        String closeChatFlag = intent.getStringExtra("CLOSE_CHAT_FLAG");
        if (closeChatFlag != null && !closeChatFlag.equals("0")) {
            sendLayout.setVisibility(View.GONE);
            btnFeedback.setVisibility(View.GONE);
            txtChatClosed.setVisibility(View.VISIBLE);
        } else if (intent.hasExtra("DEFAULT_FEEDBACK")) {
            // Only the chat list stores the chat's feedback id, which MyFeedBack saves to.
            btnFeedback.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiveChatMessage, new IntentFilter(RECEIVE_CHAT_MESSAGE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiveChatMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opened from a notification, the chat may be the only screen of the task, so back goes to
     * the main screen.
     */
    @Override
    public void onBackPressed() {
        if (isFromNotification) {
            startActivity(new Intent(ChatActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                sendMessageCallback(editMessage.getText().toString().trim());
                break;
            case R.id.btnFeedback:
                Intent intent = new Intent(ChatActivity.this, MyFeedBack.class);
                intent.putExtra("FROM", "CHAT_ACTIVITY");
                intent.putExtra("CAT_NAME", getIntent().getStringExtra("CAT_NAME"));
                intent.putExtra("BRAND", getIntent().getStringExtra("SUBCAT_NAME"));
                intent.putExtra("DEFAULT_MSG", defaultFeedback);
                startActivityForResult(intent, FEEDBACK_REQUEST_CODE);
                break;
        }
    }

    /**
     * The saved feedback comes back as FEEDBACK_DATA and is put into the message box, ready to
     * send. Back or Cancel in MyFeedBack carries no text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FEEDBACK_REQUEST_CODE && resultCode == 1986 && data != null && data.hasExtra("FEEDBACK_DATA")) {
            defaultFeedback = data.getStringExtra("FEEDBACK_DATA");
            editMessage.setText(defaultFeedback);
            editMessage.setSelection(editMessage.getText().length());
        }
    }

    /**
     * Stores the message first, with no server message id, so that FeedbaykSyncService uploads it
     * if the send below does not get through. Online, it is also sent at once (case 14); a reply
     * with the server's message id marks the stored row as sent.
     */
    @Override
    public void sendMessageCallback(String messageText) {
        if (messageText.length() == 0) {
            return;
        }
        ChatMessages chatMessage = new ChatMessages();
        chatMessage.setServer_chat_id(CHAT_ID);
        chatMessage.setSender_id(myUserId);
        chatMessage.setReciever_id(otherUserId);
        chatMessage.setMsg(messageText);
        chatMessage.setSender_name(preference.getuserName());
        chatMessage.setReciever_name(CHAT_WITH);
        chatMessage.setSent(1);
        chatMessage.setCreatedOn(new Date());
        chatMessage.setModifiedOn(new Date());
        chatMessage.setDate_time(new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date()).toLowerCase(Locale.ENGLISH));
        final long clientChatId = chatMessageService.insertChatMessage(chatMessage);

        editMessage.setText("");
        Loader<Cursor> loader = getSupportLoaderManager().getLoader(CHAT_LOADER_ID);
        if (loader != null) {
            loader.onContentChanged();
        }

        if (AppUtils.isConnectingToInternet(this)) {
            new No_UI_AsyncTask(this, new ActivityCallbackInterface() {
                @Override
                public void getResultBack(String result) {
                    messageSent(clientChatId, result);
                }
            }).execute("14", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, SEND_CHAT_MESSAGE,
                    CHAT_ID, myUserId, otherUserId, messageText);
        }
    }

    /**
     * A null reply leaves the row unsent for the sync. Any other status than 1 is shown.
     */
    private void messageSent(long clientChatId, String result) {
        if (result == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("response_status") == 1) {
                ChatMessages sent = new ChatMessages();
                sent.setClient_chat_id(String.valueOf(clientChatId));
                sent.setServer_chat_id(jsonObject.getJSONObject("response_data").getString("server_msg_id"));
                new MapChatClientIdToServerIdServiceImpl(this).mapChatClientIdToServerId(Collections.singletonList(sent));
            } else {
                AppUtils.ShowToast(this, jsonObject.getString("response_msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clears this chat's unseen count on the server (case 21). */
    private void resetFeedbackBadger() {
        Intent intent = new Intent(ChatActivity.this, ResetBadgerService.class);
        intent.putExtra(getResources().getString(R.string.user_id), myUserId);
        intent.putExtra(getResources().getString(R.string.chat_id), CHAT_ID);
        startService(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new FeedbaykCursorLoader(this, new String[]{CHAT_ID, myUserId, otherUserId});
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        if (adapter.getItemCount() > 0) {
            chatRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
