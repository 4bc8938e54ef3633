/*
 * Receives push messages, reads the JSON in their "data" extra and turns each one into a system
 * notification plus in-app broadcasts. handleDataMessage routes by payload: a request-received
 * type raises a stored counter and shows a request notification, and otherwise "type" selects a
 * general notification or a chat notification. The chat path also stores the message through
 * ChatMessageServiceImpl, adds the receiver id to a stored set and broadcasts count and list
 * updates. From Android O every path builds its notification on the channel made by
 * getNotificationBuilderObject. General and request notifications share id 1986 and replace each
 * other, while chat notifications are keyed by chat id.
 */
package com.draviza.feedbayk.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.NotificationUtils;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private NotificationUtils notificationUtils;

    /**
     * Handles every incoming message through its "data" payload
     */
    @Override
    public void handleIntent(Intent intent) {

        // super.handleIntent is never called, so every intent is handled here alone. An intent
        // without a "data" extra does nothing, and a value that is not valid JSON is only printed.
        if (intent != null) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("data")) {
                        String data = bundle.get("data").toString();
                        JSONObject jsonObject = new JSONObject(data);
                        handleDataMessage(jsonObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleNotification(String message) {
        // In the foreground the message goes out as the local broadcast "pushNotification" and a
        // sound plays. In the background this method does nothing.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();

        }
    }

    private void handleDataMessage(JSONObject json) {
        try {

            // A payload that has the notification-type key with a different value falls through to
            // the same "type" routing as a payload without the key. Types other than
            // "Notification" and "Chat" are ignored.
            if (json.has(getString(R.string.notification_type_label))) {
                if (json.getString(getString(R.string.notification_type_label)).equalsIgnoreCase(getString(R.string.request_recieved))) {
                    sendBroadcast(new Intent("com.draviza.feedbayk.UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST"));
                    My_SharedPreference sharedPreference = new My_SharedPreference(this);
                    // The stored request counter grows by one for each such message, for example
                    // from 3 to 4, before the notification is posted.
                    sharedPreference.setRequestReceivedUpdate(sharedPreference.getRequestReceivedUpdate() + 1);
                    getToRequestReceived(json);
                } else {
                    if (json.has("type")) {
                        if(json.getString("type").equalsIgnoreCase("Notification")){
                            openMainActivity(json);
                        }else if(json.getString("type").equalsIgnoreCase("Chat")){
                            openChatActivity(json);
                        }
                    }
                }
            } else {
                if (json.has("type")) {
                    if(json.getString("type").equalsIgnoreCase("Notification")){
                        openMainActivity(json);
                    }else if(json.getString("type").equalsIgnoreCase("Chat")){
                        openChatActivity(json);
                    }
                }
            }

        } catch (JSONException e) {
            // Errors from the called methods, such as a missing "title" or "message" key, end
            // handling of that message with no notification. Both catches only print the trace.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNotificationIcon() {
        // From Lollipop on the badger icon is used, and below it the launcher icon.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_marshmellow_badger : R.drawable.ic_new_ic_launcher;
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK empties
        // the activity's existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Posts a general notification whose tap opens MainActivity with gotoNotificationPage set. The
     * payload must hold "title" and "message".
     */
    private void openMainActivity(JSONObject json) throws Exception {
        Uri sound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From Android O a notification needs a channel, as in the other two paths.
        NotificationCompat.Builder mBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? getNotificationBuilderObject(this, (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                : new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(getNotificationIcon()).setAutoCancel(true)
                .setSound(sound);

        String title = json.getString("title");
        String message = json.getString("message");

        Intent notificationIntent = new Intent(this, MainActivity.class);

        notificationIntent.putExtra("gotoNotificationPage",true);
        // Request code 0 and the same MainActivity target make this PendingIntent match the one in
        // getToRequestReceived, because extras are not part of the match. FLAG_UPDATE_CURRENT then
        // swaps in this call's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setTicker(title);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // This fixed id is shared with getToRequestReceived, so a new general or request
        // notification replaces whichever of the two is showing.
        int notificationId = 1986;
        Notification notification = mBuilder.build();
        manager.notify(notificationId, notification);

    }

    private void openChatActivity(JSONObject json) throws Exception {
        My_SharedPreference sharedPreference = new My_SharedPreference(this);

        NotificationCompat.Builder mBuilder ;

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Uri sound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Below O the builder takes no channel id. From O on it is tied to the channel created in
        // getNotificationBuilderObject.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder=getNotificationBuilderObject(MyFirebaseMessagingService.this,notificationManager);
        }else {
            mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        }

        mBuilder.setSmallIcon(getNotificationIcon()).setAutoCancel(true)
                .setSound(sound);

        String title = json.getString("title");
        String message = json.getString("message");


        String dateTime;

        ChatMessages chatDetail=new ChatMessages();
        // Each getString throws if its key is missing, which stops the whole method before
        // anything is posted or stored.
        chatDetail.setServer_chat_id(json.getString("chat_id"));
        chatDetail.setSender_id(json.getString("sender_id"));
        chatDetail.setReciever_id(json.getString("reciever_id"));
        chatDetail.setMsg(message);
        chatDetail.setReciever_name(json.getString("chat_with"));
        // The local user's stored name is recorded as the sender name, while chat_with from the
        // payload becomes the receiver name.
        chatDetail.setSender_name(sharedPreference.getuserName());
        chatDetail.setSent(2);
        chatDetail.setServer_chat_message_id(json.getString("server_msg_id"));
        chatDetail.setCreatedOn(new Date());
        chatDetail.setModifiedOn(new Date());

        Calendar rightNow = Calendar.getInstance();
        // Calendar.HOUR runs 0–11, so hour 0 is shown as 12 and the minute is padded: "12:05 pm".
        int hourOfDay = rightNow.get(Calendar.HOUR);
        int minute = rightNow.get(Calendar.MINUTE);
        int AM_PM = rightNow.get(Calendar.AM_PM);
        // Example: at 21:07, HOUR is 9, MINUTE is 7 and AM_PM is 1, giving "9:07 pm".
        dateTime = ((hourOfDay == 0 ? 12 : hourOfDay) + ":" + (minute < 10 ? "0" : "") + minute + " " + (AM_PM == 0 ? "am" : "pm"));

        chatDetail.setDate_time(dateTime);


        // The tap intent gives ChatActivity the chat's ids and names plus the gotoChatPage and
        // chatIntent flags.
        Intent notificationIntent = new Intent(this, ChatActivity.class);

        notificationIntent.putExtra("msg_reciever_id", chatDetail.getReciever_id());
        notificationIntent.putExtra("chat_id", chatDetail.getServer_chat_id());
        notificationIntent.putExtra("chat_with", chatDetail.getReciever_name());
        notificationIntent.putExtra("msg_sender_id", chatDetail.getSender_id());
        notificationIntent.putExtra("message",title);
        notificationIntent.putExtra("gotoChatPage",true);
        notificationIntent.putExtra("dateTime",dateTime);

        notificationIntent.putExtra("chatIntent",true);

        // The chat id must parse as an int, because it keys both the notification and its
        // PendingIntent; a new message in the same chat therefore replaces that chat's
        // notification. Example: chat_id "42" gives id 42. A non-numeric id throws before anything
        // is posted.
        int notId=Integer.parseInt(chatDetail.getServer_chat_id());

        Intent broadCastIntent=new Intent("com.draviza.feedbayk.Activity.ChatActivity.RECEIVE_CHAT_MESSAGE");
        // setPackage limits this broadcast to receivers in this app.
        broadCastIntent.setPackage(getPackageName());
        broadCastIntent.putExtra("msg_reciever_id", chatDetail.getReciever_id());
        broadCastIntent.putExtra("chat_id", chatDetail.getServer_chat_id());
        broadCastIntent.putExtra("chat_with", chatDetail.getReciever_name());
        broadCastIntent.putExtra("msg_sender_id", chatDetail.getSender_id());
        broadCastIntent.putExtra("message", message);
        broadCastIntent.putExtra("dateTime", dateTime);

        // One PendingIntent per chat (request code notId), so each notification keeps its own
        // chat's extras; FLAG_UPDATE_CURRENT gives it the latest message of that chat.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setTicker(title);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(contentIntent);

        // Display the notification
        notificationManager.notify(notId, mBuilder.build());

        if(json.getString("type").equalsIgnoreCase("Chat")){
            sendBroadcast(broadCastIntent);
        }

        Set<String> chatRecieverIdsSet = sharedPreference.getTotalChatsUpdate();

        if (chatRecieverIdsSet == null) {
            chatRecieverIdsSet = new HashSet<>();
        } else {
            // The stored set is copied before adding, so the stored value changes only through
            // setTotalChatsUpdate. Adding a receiver id that is already present leaves the size
            // unchanged, so the set counts distinct receivers.
            chatRecieverIdsSet = new HashSet<>(chatRecieverIdsSet);
        }

        chatRecieverIdsSet.add(chatDetail.getReciever_id());

        sharedPreference.setTotalChatsUpdate(chatRecieverIdsSet);

        // This is sent after the set is saved, so listeners that read the count see the new
        // receiver.
        Intent chatBroadcast = new Intent("com.draviza.feedbayk.CHAT_UPDATE_COUNT_BROADCAST");
        sendBroadcast(chatBroadcast);
        try {
            // A failed database insert is only printed, so the list-refresh broadcast below still
            // goes out.
            ChatMessageServiceImpl chatMessageServiceImpl = new ChatMessageServiceImpl(this);
            chatMessageServiceImpl.insertChatMessage(chatDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is sent last, after the insert, so an observer that reloads the list can find the
        // stored message.
        Intent updateListBroadcast = new Intent("com.draviza.feedbayk.loader.FeedBaykDataObserver");
        sendBroadcast(updateListBroadcast);
    }

    /**
     * Shows the request notification, whose tap opens MainActivity with the go_to_request_received
     * extra set. It reuses id 1986 and request code 0 from openMainActivity.
     */
    private void getToRequestReceived(JSONObject json) throws Exception {
        Uri sound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder=getNotificationBuilderObject(MyFirebaseMessagingService.this,notificationManager);
        }else {
            mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        }


        mBuilder.setSmallIcon(getNotificationIcon()).setAutoCancel(true)
                .setSound(sound);

        String title = json.getString("title");
        String message = json.getString("message");

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra(getString(R.string.go_to_request_received),true);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setTicker(title);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(contentIntent);

        notificationManager.notify(1986,mBuilder .build());

    }

    /**
     * Creates the notification channel and a builder on it, for Oreo and above
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationCompat.Builder getNotificationBuilderObject(Context context, NotificationManager notificationManager) {

        // The channel id and name are fixed, so every path shares one channel. Creating a channel
        // whose id already exists does not add another, which lets this run before each
        // notification. Importance and the other settings take effect only when the channel is
        // first created.
        String channelId = "com.draviza.feedbayk";
        String channelName = "FeedBaykChat";

        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                channelName,NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(notificationChannel);
        return new NotificationCompat.Builder(MyFirebaseMessagingService.this,channelId);
    }



}
