/*
 * Shows pending user requests as list rows, each with sender, message, a formatted timestamp, the
 * sender's picture and accept and reject buttons. getView binds a row and wires both buttons to
 * start a RequestHandleTask that has this adapter as its callback, and also logs an analytics
 * event chosen by category. The task later calls requestAcceptResponse or requestRejectResponse
 * with the server reply and a position. On success the notification is removed from the shared
 * list, the stored received-request counter drops by one and the list refreshes. An accepted
 * request then opens ChatActivity with the chat ids taken from the reply.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Model.FeedBykNotifications;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AccountImageView;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.RequestHandleTask;
import com.draviza.feedbayk.Utils.ScreenResolutionUtil;
import com.draviza.feedbayk.callbacks.RequestHandleIntf;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter<FeedBykNotifications> implements RequestHandleIntf {

    /**
     * Used only by the button handlers, to log one accept or reject event per bike, car or mobile
     * category.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context context;
    /**
     * Image options shared by all rows: one placeholder covers loading, an empty address and
     * failure, images are cached in memory and on disk, and they fade in over 300 ms.
     */
    private DisplayImageOptions options;
    private int screenWidth;
    private LayoutInflater inflater;
    /**
     * The same list handed to ArrayAdapter, so removing an entry here and then calling
     * notifyDataSetChanged drops that row from the screen.
     */
    private List<FeedBykNotifications> list;
    /**
     * Holds the received-request count as a string, which both response callbacks read, lower and
     * write back.
     */
    My_SharedPreference preference;

    public NotificationAdapter(Context context, int resource, List<FeedBykNotifications> list) {
        super(context, resource, list);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.context = context;
        this.list = list;
        this.preference = new My_SharedPreference(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        screenWidth = ScreenResolutionUtil.getScreenWidth(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationHolder holder = null;
        try {

            // A recycled row already carries its holder in its tag, so the findViewById lookups
            // run only when a row is first inflated.
            if (convertView != null) {
                holder = (NotificationHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.request_item, null);
                holder = new NotificationHolder();
                holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
                holder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
                holder.accountImageView = (AccountImageView) convertView
                        .findViewById(R.id.imageViewAccountImage);
                holder.linearLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout);
                holder.bAccept = (Button) convertView.findViewById(R.id.bAccept);
                holder.bReject = (Button) convertView.findViewById(R.id.bReject);
                holder.tvTimeStamp = (TextView) convertView.findViewById(R.id.tvTimeStamp);
                convertView.setTag(holder);
            }

            // Everything below is rebound on each call, including both click listeners, so a
            // recycled row acts on the notification now at this position and not on the one it
            // showed before.
            final FeedBykNotifications notifications = list.get(position);
            holder.tvFrom.setText(notifications.getFrom());
            // Every occurrence of INR in the message is replaced with the rupee sign.
            holder.tvMessage.setText(notifications.getMsg().replace("INR", "₹"));

            try {
                // The stored text is parsed in the device's default zone and printed for
                // Asia/Kolkata on a 12-hour clock with an AM/PM marker, so the shown time differs
                // from the stored text when the device runs in another zone.
                Date uDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(notifications.getCreate_date());
                SimpleDateFormat libraryDateFormat = new SimpleDateFormat("dd-MM-yyyy  hh:mm:ss", Locale.getDefault());
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa");
                dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                holder.tvTimeStamp.setText(dateFormat.format(uDate));
            } catch (ParseException e) {
                // An unreadable date is shown as sent, and the row still gets this notification's
                // listeners below.
                holder.tvTimeStamp.setText(notifications.getCreate_date());
            }
            // A null or empty picture address shows the placeholder set in options.
            ImageLoader.getInstance().displayImage(
                    notifications.getSender_pic(),
                    holder.accountImageView,options);

            // Accept sends this row's against-user id, user id and request id, and the server
            // reply comes back through requestAcceptResponse.
            holder.bAccept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Accept passes 1 here and reject passes 0. The notification goes with the
                    // task, and the response callbacks remove it at the position it has then.
                    new RequestHandleTask(context, NotificationAdapter.this, 1, list, notifications).execute(
                            "12",
                            AppConstant.FEEDBYAK_BASE_URL,
                            AppConstant.FEEDBYAK_ACCESS_KEY,
                            "accept_user_request",
                            notifications.getAgainst_user_id(),
                            notifications.getUser_id(),
                            notifications.getRequest_id());

                    // cat_id 1, 2 and 3 log the bike, car and mobile accepted events, each with
                    // brand and model; any other value logs nothing.
                    if (Integer.parseInt(notifications.getCat_id()) == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_ACCEPTED, bundle);
                    } else if (Integer.parseInt(notifications.getCat_id()) == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_ACCEPTED, bundle);
                    } else if (Integer.parseInt(notifications.getCat_id()) == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_ACCEPTED, bundle);
                    }
                }
            });

            // Reject repeats the accept steps with reject_user_request and the rejected events,
            // and its reply goes to requestRejectResponse.
            holder.bReject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new RequestHandleTask(context, NotificationAdapter.this, 0, list, notifications).execute(
                            "12",
                            AppConstant.FEEDBYAK_BASE_URL,
                            AppConstant.FEEDBYAK_ACCESS_KEY,
                            "reject_user_request",
                            notifications.getAgainst_user_id(),
                            notifications.getUser_id(),
                            notifications.getRequest_id());

                    if (Integer.parseInt(notifications.getCat_id()) == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_REJECTED, bundle);
                    } else if (Integer.parseInt(notifications.getCat_id()) == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_REJECTED, bundle);
                    } else if (Integer.parseInt(notifications.getCat_id()) == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, notifications.getSubcat_name());
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, notifications.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_REJECTED, bundle);
                    }

                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so that rebinding a recycled row needs no
     * lookups.
     */
    class NotificationHolder {
        AccountImageView accountImageView;
        TextView tvFrom, tvMessage;
        Button bAccept, bReject;
        LinearLayout linearLayout;
        TextView tvTimeStamp;
    }

    /**
     * Handles the accept reply: success needs response_status 1 and a response_msg, and a null
     * result, any other status or any exception while reading the reply shows the same retry
     * dialog.
     */
    @Override
    public void requestAcceptResponse(String result,int position) {
        if (result != null) {
            try {
                JSONObject jObject = new JSONObject(result);
                if (jObject.getInt("response_status") == 1) {
                    if (jObject.getString("response_msg") != null) {
                        // The position comes from the task, so it must still point at this
                        // notification in list when the reply arrives.
                        list.remove(position);
                        // The counter is kept as text: a stored 3 is parsed, lowered to 2 and
                        // saved back as the string 2.
                        int requests = Integer.parseInt(preference.getRequestReceived());
                        requests--;
                        preference.setRequestReceived("" + requests);
                        AppUtils.ShowToast(context, jObject.getString("response_msg"));
                        // The row leaves the list on screen before the chat screen is opened.
                        notifyDataSetChanged();
                        // ChatActivity gets the receiver, chat, partner and sender values from
                        // response_data under the same keys the reply uses; a missing key throws
                        // JSONException and ends in the retry dialog.
                        JSONObject responseObject = jObject.getJSONObject("response_data");
                        String msgRecieverId = responseObject.getString("msg_reciever_id");
                        String chatId = responseObject.getString("chat_id");
                        String chatWith = responseObject.getString("chat_with");
                        String msgSenderId = responseObject.getString("msg_sender_id");
                        Intent iChatActivity = new Intent(context, ChatActivity.class);
                        iChatActivity.putExtra("msg_reciever_id", msgRecieverId);
                        iChatActivity.putExtra("chat_id", chatId);
                        iChatActivity.putExtra("chat_with", chatWith);
                        iChatActivity.putExtra("msg_sender_id", msgSenderId);
                        context.startActivity(iChatActivity);
                    }
                } else {
                    // A status other than 1 leaves both the list and the counter unchanged.
                    AppUtils.showCustomAlertDialog(
                            context,
                            R.drawable.ic_info,
                            "Please try again.",
                            1);
                }
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(
                        context,
                        R.drawable.ic_info,
                        "Please try again.",
                        1);
            }
        } else {
            AppUtils.showCustomAlertDialog(context,
                    R.drawable.ic_info,
                    "Please try again.",
                    1);
        }
    }

    /**
     * Handles the reject reply with the same success test and the same retry dialog as
     * requestAcceptResponse.
     */
    @Override
    public void requestRejectResponse(String result,int position) {
        if (result != null) {
            try {
                JSONObject jObject = new JSONObject(result);
                if (jObject.getInt("response_status") == 1) {
                    if (jObject.getString("response_msg") != null) {
                        // Rejecting removes the row and lowers the counter just as accepting does,
                        // but it opens no chat.
                        list.remove(position);
                        int requests = Integer.parseInt(preference.getRequestReceived());
                        requests--;
                        preference.setRequestReceived("" + requests);
                        AppUtils.ShowToast(context, jObject.getString("response_msg"));
                        notifyDataSetChanged();
                    }
                } else {
                    AppUtils.showCustomAlertDialog(
                            context,
                            R.drawable.ic_info,
                            "Please try again.",
                            1);
                }
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(
                        context,
                        R.drawable.ic_info,
                        "Please try again.",
                        1);
            }
        } else {
            AppUtils.showCustomAlertDialog(context,
                    R.drawable.ic_info,
                    "Please try again.",
                    1);
        }
    }
}
