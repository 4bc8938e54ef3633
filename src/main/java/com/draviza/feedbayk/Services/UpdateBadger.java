package com.draviza.feedbayk.Services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.draviza.feedbayk.Activity.DialogActivity;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.No_UI_AsyncTask;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBadger extends IntentService implements ActivityCallbackInterface {

    private String TAG = UpdateBadger.class.getSimpleName();
    private My_SharedPreference preference;
    ActivityCallbackInterface callbackInterface;
    public static final String CHATS = "chat_unseen_msg_count";
    public static final String REQUEST_RECEIVED = "request_recieved_count";
    public static final String REQUEST_SENT = "request_sent_count";
    public static final String NOTIFICATION_COUNT = "notification_count";
    public static final String TOTAl_BADGE_COUNT = "total_badge_count";
    public static final String FEEDBACK_SHARE_TEXT = "share_app_text";
    public static final String CLOSED_CHAT_MSG = "closed_chat_msg";
    public static final String CLOSED_CHAT_MSG_ID = "closed_chat_id";
    public static final String CLOSED_CHAT_MSG_REQUEST_ID = "closed_chat_request_id";

    public UpdateBadger() {
        super(UpdateBadger.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        callbackInterface = this;
        preference = new My_SharedPreference(this);
        new No_UI_AsyncTask(this, this).execute(
                "9", AppConstant.FEEDBYAK_BASE_URL,
                AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_BADGER, preference.getuser_id());
    }

    @Override
    public void getResultBack(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("response_status") == 1) {
                    JSONObject jData = jsonObject.getJSONObject("response_data");
                    Intent intent = new Intent();
                    intent.setAction("com.draviza.feedbayk.Fragments.intent.action.PROCESS_RESPONSE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(CHATS, jData.getInt("chat_unseen_msg_count"));
                    intent.putExtra(REQUEST_RECEIVED, jData.getInt("request_recieved_count"));
                    intent.putExtra(REQUEST_SENT, jData.getInt("request_sent_count"));
                    intent.putExtra(NOTIFICATION_COUNT, jData.getInt("notification_count"));
                    intent.putExtra(TOTAl_BADGE_COUNT, jData.getInt("total_badge_count"));
                    intent.putExtra(FEEDBACK_SHARE_TEXT, jData.getString("share_app_text"));
                    if (jData.has("dialog_data")) {
                        JSONArray jsonArray = jData.getJSONArray("dialog_data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                intent.putExtra(CLOSED_CHAT_MSG_ID, jsonObject1.getString("id"));
                                intent.putExtra(CLOSED_CHAT_MSG_REQUEST_ID, jsonObject1.getString("request_id"));
                                intent.putExtra(CLOSED_CHAT_MSG, "Please rate your chat experience with " + jsonObject1.getString("chat_with") + "\nfor the " + jsonObject1.getString("cat_name") + " - " + jsonObject1.getString("for_vehicle"));
                            }
                        }
                    }
                    sendBroadcast(intent);

                    jData.getString("normal_update");
                    try {

                        new My_SharedPreference(this);
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        int verCode = pInfo.versionCode;
                        int apiVersion = Integer.parseInt(jData.getString("app_version"));
                        if (apiVersion > verCode) {
                            Intent rateUsIntent = new Intent(this, DialogActivity.class);
                            rateUsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(rateUsIntent);
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Result Null");
        }
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_marshmellow_badger : R.drawable.ic_new_ic_launcher;
    }

    private void showAppUpdateNotification() {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setSound(soundUri);
        String url = "https://play.google.com/store/apps/details?id=com.draviza.feedbayk";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setTicker("Feedbayk");
        mBuilder.setContentTitle("Feedbayk");
        mBuilder.setContentText("New Feedbayk app update is available.");
        mBuilder.setContentIntent(pi);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, notification);


    }


    public String getDateInString(Date pDate) {
        SimpleDateFormat sdf1;
        String strDate = null;
        try {
            sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
            strDate = sdf1.format(pDate);
        } catch (Exception e) {
            Log.v("exception parsing date", e + "");
        }
        return strDate;
    }

    /**
     * Formats the date and parses it back, dropping the time of day.
     */
    public Date getFormatedDate(Date date) {
        Date pDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            String strDate = sdf.format(date);
            pDate = sdf.parse(strDate);
        } catch (Exception e) {
            Log.v("exception parsing date", e + "");
        }
        return pDate;

    }

    public Date getFormatedDate(String date) {
        Date pDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            pDate = sdf.parse(date);
        } catch (Exception e) {
            Log.v("exception parsing date", e + "");
        }
        return pDate;
    }
}
