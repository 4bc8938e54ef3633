/*
 * Shows a list of users and lets the signed-in user send each of them a feedback request. getView
 * fills a recycled row from a BikeListing and wires up its chat icon. A click checks login, the
 * row's sent flag and connectivity, then starts a MakeRequestTask with this adapter as the
 * callback. getResultBack then either opens ChatActivity or logs Firebase events chosen by CAT_ID
 * and shows the server's message. The isInContact field carries the clicked row's contact state
 * from the click to the reply.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Model.BikeListing;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.MakeRequestTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class BikeListingAdapter extends ArrayAdapter<BikeListing> implements ActivityCallbackInterface {

    Context mContext;
    int layouID;
    List<BikeListing> bikeListing_list;
    LayoutInflater inflater;
    /**
     * CAT_ID must parse as an int in getResultBack, where 1, 2 and 3 pick the bike, car and mobile
     * events. SUB_CAT_NAME and ModelName are the brand and model used only for 3.
     */
    String CAT_ID, CAT_NAME, SUB_CAT_NAME, ModelName;
    My_SharedPreference preference;
    private DisplayImageOptions options;
    /**
     * A click sets this only to true, and only on a row whose is_in_contact is 1. getResultBack
     * clears it. When a failure reply arrives, it tells whether a contact row was clicked since
     * the last reply.
     */
    private boolean isInContact=false;


    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Brand and model for the analytics bundles when CAT_ID is 1 or 2. They are set only through
     * the two setters above and stay null if those are never called.
     */
    private String categoryName;
    private String subCategoryName;

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }



    /**
     * mobileName is stored as ModelName. The context is also used for startActivity in
     * getResultBack, where the intent carries no new-task flag, so it should be an Activity.
     */
    public BikeListingAdapter(Context mContext, int layouID, List<BikeListing> bikeListing_list, String cat_id, String cat_name, String sub_cat_name, String mobileName) {
        super(mContext, layouID, bikeListing_list);
        this.mContext = mContext;
        this.layouID = layouID;
        this.bikeListing_list = bikeListing_list;
        this.CAT_ID = cat_id;
        this.CAT_NAME = cat_name;
        this.SUB_CAT_NAME = sub_cat_name;
        this.ModelName = mobileName;

        preference = new My_SharedPreference(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every image state (loading, empty URI, failure) shows the same default drawable. RGB_565
        // stores 2 bytes per pixel instead of 4, which halves the memory used by cached bitmaps.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);
    }

    /**
     * Reads straight from the list this adapter was built with, so positions match what getView
     * binds.
     */
    @Override
    public BikeListing getItem(int position) {
        return bikeListing_list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated once and its looked-up views are kept in the
        // tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.txt_user_name = (TextView) convertView.findViewById(R.id.txt_user_name);
            holder.txt_isVerified = (TextView) convertView.findViewById(R.id.txt_isVerified);
            holder.txtInContact=(TextView) convertView.findViewById(R.id.txtInContact);
            holder.txt_charges = (TextView) convertView.findViewById(R.id.txt_charges);
            holder.imgview_user_pic = (ImageView) convertView.findViewById(R.id.imgview_user_pic);
            holder.txt_request_sent = (TextView) convertView.findViewById(R.id.txt_request_sent);
            holder.imageViewMessage = (ImageView) convertView.findViewById(R.id.imageViewMessage);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }


        final BikeListing category = bikeListing_list.get(position);

        holder.txt_user_name.setText(category.getName());
        holder.txt_charges.setText("Last Seen : " + category.getLast_seen());


        // Only "0" in any case means unverified; any other value shows Verified. getIs_verified
        // must not be null here.
        if (category.getIs_verified().equalsIgnoreCase("0")) {
            holder.txt_isVerified.setText("Unverified");
        } else {
            holder.txt_isVerified.setText("Verified");
        }


        // Both branches set visibility because a recycled row may still show the previous item's
        // state.
        if(category.getIs_in_contact()==1){
            holder.txtInContact.setVisibility(View.VISIBLE);
        } else {
            holder.txtInContact.setVisibility(View.GONE);
        }

        // The icon and label come from the server's sent flag on this item. 0 offers a request and
        // anything else shows it as already sent.
        if (category.getIs_request_sent() == 0) {
            holder.imageViewMessage.setBackgroundResource(R.drawable.chat_icon);
            holder.txt_request_sent.setText("Send Request");
        } else {
            holder.imageViewMessage.setBackgroundResource(R.drawable.chat_icon_disable);
            holder.txt_request_sent.setText("Request Sent");
        }

        // The empty listener callbacks add nothing; the placeholders in options cover the loading
        // and failure display.
        ImageLoader.getInstance()
                .displayImage(category.getSocial_pic_url(), holder.imgview_user_pic, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });

        holder.imageViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either flag equal to "0" blocks the request, so a user must be both logged in
                // and verified.
                if ("0".equals(preference.getIsLoggedIn()) || "0".equals(preference.getIsVerfied())) {
                    AppUtils.ShowToast(mContext, mContext.getResources().getString(R.string.login_request));
                } else {

                    // Uses the item's flag as it was when the row was bound. A second tap on a row
                    // already marked sent only shows a toast.
                    if ((category.getIs_request_sent() == 0)) {
                        if (AppUtils.isConnectingToInternet(mContext)) {

                        	// Only raises the flag; the extra contact event in getResultBack
                        	// depends on it.
                        	if(category.getIs_in_contact()==1){
                                isInContact=true;
                            }

                            // Arguments are passed in the order the task expects: the "15" tag,
                            // base URL, access key, action name, the logged-in user id, the listed
                            // user's id, the vehicle id, the saved location and the app version. The reply comes back to this adapter
                            // through getResultBack.
                            new MakeRequestTask(mContext, BikeListingAdapter.this).execute("15", AppConstant.FEEDBYAK_BASE_URL
                                    , AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id() + "", category.getUser_id(), category.getVehicleID() + "", preference.getLatitude(), preference.getLongitude(), "28");


                        } else {
                            // With no connection nothing is sent and isInContact is left
                            // unchanged.
                            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert), 1);
                        }

                    } else {
                        AppUtils.ShowToast(mContext, mContext.getResources().getString(R.string.request_already_sent));
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Receives the MakeRequestTask reply. Any parse failure, missing key or non-numeric CAT_ID
     * ends in the catch and shows the generic toast instead of the server message.
     */
    @Override
    public void getResultBack(String response) {

        try {
            JSONObject jobject = new JSONObject(response);
            int status = jobject.getInt("response_status");

            // Status 1 means the request produced a chat. The four response_data strings are
            // passed to ChatActivity unchanged under the same key names.
            if (status == 1) {
                isInContact=false;

                JSONObject object = jobject.getJSONObject("response_data");

                String msg_reciever_id = object.getString("msg_reciever_id");
                String chat_id = object.getString("chat_id");
                String chat_with = object.getString("chat_with");
                String msg_sender_id = object.getString("msg_sender_id");



                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("msg_reciever_id", msg_reciever_id);
                intent.putExtra("chat_id", chat_id);
                intent.putExtra("chat_with", chat_with);
                intent.putExtra("msg_sender_id", msg_sender_id);
                mContext.startActivity(intent);

            }
            else
            {
                // A failure after clicking a contact row first logs the "my contact" event for the
                // category. For example, with CAT_ID "2" this logs
                // EVENT_TOTAL_CAR_REQUEST_SENT_MY_CONTACT.
                if (isInContact) {
                    isInContact=false;

                    if (Integer.parseInt(CAT_ID) == 1) {
                        Bundle bundle=new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,categoryName);
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,subCategoryName);
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_SENT_MY_CONTACT, bundle);
                    }
                    else if (Integer.parseInt(CAT_ID) == 2) {
                        Bundle bundle=new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,categoryName);
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,subCategoryName);
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_SENT_MY_CONTACT, bundle);
                    }

                    else if (Integer.parseInt(CAT_ID) == 3) {
                        Bundle bundle=new Bundle();
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,SUB_CAT_NAME);
                        bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,ModelName);
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_SENT_MY_CONTACT, bundle);
                    }

                }

                // This runs for every non-1 status, so a contact row logs two events and any other
                // row one. A CAT_ID other than 1 to 3 logs nothing but still shows the toast.
                if (Integer.parseInt(CAT_ID) == 1) {
                    Bundle bundle=new Bundle();
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,categoryName);
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,subCategoryName);
                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_BIKE_REQUEST_SENT, bundle);
                }
                else if (Integer.parseInt(CAT_ID) == 2) {
                    Bundle bundle=new Bundle();
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,categoryName);
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,subCategoryName);
                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_CAR_REQUEST_SENT, bundle);
                }

                else if (Integer.parseInt(CAT_ID) == 3) {
                    Bundle bundle=new Bundle();
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY,SUB_CAT_NAME);
                    bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY,ModelName);
                    mFirebaseAnalytics.logEvent(AppConstant.EVENT_TOTAL_MOBILE_REQUEST_SENT, bundle);
                }

                // The server's response_msg is the only feedback the user gets on this path.
                AppUtils.ShowToast(mContext, jobject.getString("response_msg"));
            }

        } catch (Exception e) {
            AppUtils.ShowToast(mContext, "Something went wrong,Please try again.");
        }



    }

    /**
     * Caches the row's views; it is stored in the row's tag by getView.
     */
    class ViewHolder {
        ImageView imgview_user_pic, imageViewMessage;
        TextView txt_user_name, txt_charges, txt_request_sent, txtInContact, txt_isVerified;


    }
}
