/*
 * Shows the feedback requests a user has received as rows of the chat_item layout, each with
 * accept and reject buttons, and sends the chosen action to the server through RequestHandleTask.
 * The task is built with this adapter as its RequestHandleIntf, so its result comes back to
 * requestAcceptResponse or requestRejectResponse. On success those methods remove the row from the
 * shared list, redraw and notify the PriceChangeCallback. The flag field ties a tap on accept to
 * its response: the tap clears it and the response sets it again. Each tap on either button also
 * logs a category-specific Firebase Analytics event.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draviza.feedbayk.Model.RequestReceivedSentModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.RequestHandleTask;
import com.draviza.feedbayk.callbacks.PriceChangeCallback;
import com.draviza.feedbayk.callbacks.RequestHandleIntf;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.json.JSONObject;

/**
 * Each row's buttons pass this adapter to the task as its callback, which is why it implements
 * RequestHandleIntf; both response methods apply whatever position the task reports to the same
 * list object the rows were drawn from.
 */
public class RequestReceivedAdapter extends BaseAdapter implements
        RequestHandleIntf {
    /**
     * Context use of current class.
     */
    Context mContext;
    /**
     * List Contains list of feedback requests.
     */
    List<RequestReceivedSentModel> giveFeedbackPending_list;
    /**
     * LayoutInflater object use to inflate layout of given feedback item
     * template
     */
    LayoutInflater inflater;
    /**
     * use for my_SharedPreference
     */
    private My_SharedPreference preference;
    /**
     * flag use to restrict user to accept request again and again.
     */
    boolean flag = true;
    /**
     * 1 shows the accept/reject layout of each item, any other value hides it.
     */
    int isHideLayout;

    /**
     * Use for send user parameters analytics in firebase.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Notified after each successful accept or reject removal; it may be null, and both response
     * methods check that before calling it.
     */
    PriceChangeCallback callback;

    /**
     * The list is kept by reference, not copied, and the same object is handed to every
     * RequestHandleTask, so removals made here also change the caller's list. isHideLayout is read
     * on every getView call, so it fixes button visibility for all rows of this adapter.
     */
    public RequestReceivedAdapter(Context mContext, int isHideLayout,
                                  List<RequestReceivedSentModel> giveFeedbackPending_list, PriceChangeCallback callback) {
        this.mContext = mContext;
        this.isHideLayout = isHideLayout;
        this.giveFeedbackPending_list = giveFeedbackPending_list;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Supplies the current user id sent with every accept and reject request.
        preference = new My_SharedPreference(mContext);
        this.callback=callback;
    }

    /**
     * Indexes straight into the list; a position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public RequestReceivedSentModel getItem(int position) {
        return giveFeedbackPending_list.get(position);
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A null view means no row is available for reuse: chat_item is inflated once, and its
        // child views are looked up and stored in a ViewHolder set as the tag, so later calls with
        // a recycled view only read the tag instead of searching the view tree again.
        if (view == null) {
            view = inflater.inflate(R.layout.chat_item, null);
            holder = new ViewHolder();
            holder.txt_user_name = (TextView) view
                    .findViewById(R.id.txt_user_name);
            holder.txt_vehicle_name = (TextView) view
                    .findViewById(R.id.txt_vehicle_name);
            holder.txt_message = (TextView) view.findViewById(R.id.txt_message);
            holder.txt_msg_date = (TextView) view
                    .findViewById(R.id.txt_msg_date);
            holder.tvRemainingTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
            holder.txt_chat_count = (TextView) view
                    .findViewById(R.id.txt_chat_count);
            holder.layout = (LinearLayout) view.findViewById(R.id.layout);
            holder.bAccept = (Button) view.findViewById(R.id.bAccept);
            holder.bReject = (Button) view.findViewById(R.id.bReject);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the visibility because a recycled row keeps whatever state its last
        // position left. With isHideLayout 1 the accept/reject bar shows; with 0 or 2 it is GONE
        // and takes no space.
        if (isHideLayout == 1) {
            holder.layout.setVisibility(View.VISIBLE);
        } else
            holder.layout.setVisibility(View.GONE);

        // Declared final so the click listeners below can capture it. The listeners are replaced
        // on every call, so a recycled row's buttons act on the request now shown in it rather
        // than the one shown before.
        final RequestReceivedSentModel openFeedback = giveFeedbackPending_list
                .get(position);
        holder.txt_user_name.setText(openFeedback.getUser_title());
        holder.txt_vehicle_name.setText(openFeedback.getVehicle_name());
        holder.txt_message.setText(openFeedback.getMsg());
        holder.txt_msg_date.setText(openFeedback.getRequest_date());
        holder.tvDate.setText(openFeedback.getDate());
        holder.tvRemainingTime.setText(openFeedback.getRemainingTime());
        holder.txt_chat_count.setVisibility(View.GONE);

        holder.bAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is one field for the whole adapter, not one per row. After a tap on any
                // row's accept, accept taps on every row are ignored until requestAcceptResponse
                // sets it back to true.
                if (flag) {
                    flag = false;
                    // Action code 1 marks an accept. The request is passed along so that the
                    // response can remove the same row. The arguments after the action name are
                    // the requesting user id, the current user id and the request id.
                    RequestHandleTask handleTask = new RequestHandleTask(
                            mContext, RequestReceivedAdapter.this, 1, giveFeedbackPending_list, openFeedback);
                    handleTask
                            .execute("12", AppConstant.FEEDBYAK_BASE_URL,
                                    AppConstant.FEEDBYAK_ACCESS_KEY,
                                    "accept_user_request",
                                    openFeedback.getAgainstUserId(),
                                    preference.getuser_id(),
                                    openFeedback.getRequestId());
                    // getCat_id must hold a decimal integer for parseInt. The values 1, 2 and 3
                    // choose the bike, car and mobile accepted events, and any other number logs
                    // nothing. The event is logged right after the task starts, before the server
                    // has answered, so it counts taps rather than confirmed accepts.
                    if (Integer.parseInt(openFeedback.getCat_id()) == 1) {
                        Bundle params = new Bundle();
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                                openFeedback.getSubcat_name());
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                                openFeedback.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_ACCEPTED, params);
                    } else if (Integer.parseInt(openFeedback.getCat_id()) == 2) {
                        Bundle params = new Bundle();
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                                openFeedback.getSubcat_name());
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                                openFeedback.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_ACCEPTED, params);
                    } else if (Integer.parseInt(openFeedback.getCat_id()) == 3) {
                        Bundle params = new Bundle();
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                                openFeedback.getSubcat_name());
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                                openFeedback.getVehicle_name());
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_ACCEPTED, params);
                    }
                }
            }
        });

        // Reject has no flag check, so each tap starts a new task; it uses action code 0 and the
        // action name reject_user_request, with the same argument order as accept.
        holder.bReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestHandleTask handleTask = new RequestHandleTask(mContext,
                        RequestReceivedAdapter.this, 0, giveFeedbackPending_list, openFeedback);
                handleTask
                        .execute("12", AppConstant.FEEDBYAK_BASE_URL,
                                AppConstant.FEEDBYAK_ACCESS_KEY,
                                "reject_user_request",
                                openFeedback.getAgainstUserId(),
                                preference.getuser_id(),
                                openFeedback.getRequestId());

                //for analytics
                if (Integer.parseInt(openFeedback.getCat_id()) == 1) {
                    // Uses the same category mapping as accept (1 bike, 2 car, 3 mobile, other
                    // numbers log nothing), and the event is also sent before any response
                    // arrives.
                    Bundle params = new Bundle();
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                            openFeedback.getSubcat_name());
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                            openFeedback.getVehicle_name());

                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_REJECTED, params);
                } else if (Integer.parseInt(openFeedback.getCat_id()) == 2) {
                    Bundle params = new Bundle();
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                            openFeedback.getSubcat_name());
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                            openFeedback.getVehicle_name());

                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_REJECTED, params);
                } else if (Integer.parseInt(openFeedback.getCat_id()) == 3) {
                    Bundle params = new Bundle();
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,
                            openFeedback.getSubcat_name());
                    params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,
                            openFeedback.getVehicle_name());

                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_REJECTED, params);
                }
            }
        });
        return view;
    }

    /**
     * Called with the server's raw response text and the row position. A null response,
     * unparseable JSON, a missing field or a status other than 1 all end in the same retry dialog
     * and leave the list untouched.
     */
    @Override
    public void requestAcceptResponse(String response, int position) {
        // Allow accepting again even when the request failed.
        flag = true;
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // Success needs response_status equal to 1. getString throws JSONException rather
                // than returning null when response_msg is absent, so that case reaches the catch
                // block. For example {"response_status":1,"response_msg":"Accepted"} removes the
                // row and shows a toast reading Accepted.
                if (object.getInt("response_status") == 1 && object.getString("response_msg") != null) {
                    // The row is removed before notifyDataSetChanged so the redraw sees the new
                    // size, and the callback runs after both. It is called after each successful
                    // removal, not only when the list becomes empty.
                    giveFeedbackPending_list.remove(position);
                    Toast.makeText(mContext,
                            object.getString("response_msg"),Toast.LENGTH_SHORT)
                            .show();
                    notifyDataSetChanged();
                    if(callback!=null)
                        callback.listEmptyCallback();
                } else
                    AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
            }
        } else
            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
    }

    /**
     * Works like requestAcceptResponse, except that the message is shown with AppUtils.ShowToast
     * and flag is set back to true only when the response is non-null.
     */
    @Override
    public void requestRejectResponse(String response, int position) {
        if (response != null) {
            try {
                flag = true;
                JSONObject object = new JSONObject(response);
                if (object.getInt("response_status") == 1 && object.getString("response_msg") != null) {
                    giveFeedbackPending_list.remove(position);
                    AppUtils.ShowToast(mContext,object.getString("response_msg"));
                    notifyDataSetChanged();
                    if(callback!=null)
                        callback.listEmptyCallback();
                } else
                    AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
            }
        } else
            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
    }

    /**
     * ViewHolder class created to hold reference to view and its data list
     * item.
     */
    class ViewHolder {
        /**
         * TextView to hold reference to vehicle name.
         */
        TextView txt_vehicle_name;
        /**
         * TextView to hold reference to user title.
         */
        TextView txt_user_name;
        /**
         * TextView to hold reference to request date.
         */
        TextView tvDate;
        /**
         * TextView to hold reference to chat count, always hidden here.
         */
        TextView txt_chat_count;
        /**
         * TextView to hold reference to givenFeedback message.
         */
        TextView txt_message;
        /**
         * TextView to hold reference to givenFeedback request message time and
         * date.
         */
        TextView txt_msg_date;
        /**
         * TextView to hold reference to givenFeedback remaining time.
         */
        TextView tvRemainingTime;
        /**
         * Buttons to accept or reject the request.
         */
        Button bAccept, bReject;
        /**
         * The bar holding bAccept and bReject, shown or hidden as a whole according to
         * isHideLayout.
         */
        LinearLayout layout;
    }

    /**
     * Reads the live list size, so the count drops by one after each successful accept or reject.
     */
    @Override
    public int getCount() {
        return giveFeedbackPending_list.size();
    }
}
