/*
 * Builds and posts a notification for an incoming message, which opens the caller's intent when
 * tapped, on a high-importance channel. The four-argument showNotificationMessage passes no image
 * to the five-argument one, which does the work. Callers can use isAppIsInBackground to decide
 * whether to post at all, and playNotificationSound plays the default notification tone on its
 * own. The only state shared between calls is the context given to the constructor.
 */
package com.draviza.feedbayk.Utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.draviza.feedbayk.R;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows push messages as notifications on the app's channel, with an optional big picture, and
 * plays the notification sound.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "com.draviza.feedbayk";
    /**
     * Every notification is posted under this one id, so a new message replaces one still showing
     * instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 1986;

    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Nothing is shown for an empty message. When imageUrl gives a picture it is shown expanded;
     * otherwise the notification carries the text only. Call from a background thread when an
     * imageUrl is given, because the picture is downloaded here.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching pending intent is
        // reused but given the new intent's extras, so tapping opens the latest message.
        // FLAG_IMMUTABLE is added only from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves that
        // channel in place, so repeating this on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "FeedBaykChat", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_marshmellow_badger)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(getTimeMilliSec(timeStamp))
                .setContentIntent(pendingIntent);

        // getBitmapFromURL returns null on any failure, such as a bad URL, a network error or data
        // that won't decode. That case falls through to the text-only style, so the message is
        // still posted.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title)
                    .setSummaryText(message).bigPicture(bitmap));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void playNotificationSound() {
        // Any failure here, for example getRingtone returning null so play throws, is printed and
        // the call simply returns.
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null; the app then counts as being in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible still
                // reports background. Each package in the process is checked because one process
                // can host several.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.pkgList != null) {
                    for (String pkg : processInfo.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private Bitmap getBitmapFromURL(String imageUrl) {
        // try-with-resources closes the stream on both paths; decodeStream returns null for data
        // it cannot decode.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; anything else gives the current time.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            // Locale.US keeps parsing independent of the device language, and the device's default
            // time zone applies. A null or differently formatted string throws and is caught
            // below.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
