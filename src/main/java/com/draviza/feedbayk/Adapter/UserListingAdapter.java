/*
 * Shows a list of users as rows with name, vehicle, last seen, contact status, verification and a
 * request button, and handles taps on that button. A tap first checks the stored login and
 * verified flags. A user in the phone contacts is dialled. For any other user, permission checks
 * (only while no latitude is stored) and a connectivity check come next, and then the user, the
 * adapter, the position and the holder go to SendRequestCallFromAdapter. The server reply returns
 * through getResultBack with that position. It can open ChatActivity, show a dialog, or mark the
 * row as sent and raise the static DashboardFragment.totalR counter, which later taps read again.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Fragments.DashboardFragment;
import com.draviza.feedbayk.Model.AllUsersModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallBackChild;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class UserListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivityCallBackChild {
    // A menu item view type.
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    // The Native Express ad view type.
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Request code passed to showAccessInfoDialog when coarse location permission is missing.
     */
    public final int RequestLocationPermissionCode = 1;
    /**
     * Request code passed to showAccessInfoDialog when contacts permission is missing.
     */
    public final int RequestContactPermissionCode = 2;
    private final Context mContext;
    /**
     * Kept by reference, so clear() and getResultBack change the caller's list. Every element read
     * here is cast to AllUsersModel.
     */
    private final List<Object> category_list;
    /**
     * Read at tap time for the login flag, the verified flag and the stored latitude.
     */
    My_SharedPreference preference;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SendRequestCallFromAdapter sendRequestCallFromAdapter;
    /**
     * Assigned when a MenuItemViewHolder is constructed, which happens before that holder is first
     * bound, so it is set before any image is displayed.
     */
    private DisplayImageOptions options;
    private boolean isInContact = false;

    /**
     * Nothing is bound here; rows are filled when RecyclerView calls onBindViewHolder.
     */
    public UserListingAdapter(Context context, List<Object> category_list, SendRequestCallFromAdapter sendRequestCallFromAdapter) {
        mContext = context;
        this.category_list = category_list;
        preference = new My_SharedPreference(mContext);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.sendRequestCallFromAdapter = sendRequestCallFromAdapter;
    }

    public void clear() {
        // The size is read before clearing so the removal notice covers the old rows. With 7 users
        // the range is 0 to 6; an empty list sends a range of 0 items.
        int size = category_list.size();
        category_list.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 4, 8 and so on return type 1; every other position returns type 0.
        return (position % 4 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is the same whatever viewType is, so every holder is a MenuItemViewHolder and
        // the cast in onBindViewHolder holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_user_item,
                parent, false);
        return new MenuItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
        final AllUsersModel category = (AllUsersModel) category_list.get(position);
        viewHolder.txt_user_name.setText(category.getName());
        // With an empty fuel type the text is "Make (Name)". Otherwise the fuel type follows on a
        // second line.
        if (category.getFuel_type().isEmpty()) {
            viewHolder.txtBrandModel.setText(category.getVehicle_make() + " (" + category.getVehicle_name() + ")");
        } else {
            viewHolder.txtBrandModel.setText(category.getVehicle_make() + " (" + category.getVehicle_name() + ")" + "\n" + category.getFuel_type());
        }

        viewHolder.txtDateTime.setText("Last Seen : " + category.getLast_seen());

        // Each case sets both visibilities and the click listener, because a recycled holder still
        // carries the state of the row it showed before. Phone contacts take priority over mutual
        // contacts.
        if (category.getIs_in_contact() == 1) {
            viewHolder.txtInContact.setVisibility(View.VISIBLE);
            viewHolder.txtInContactCount.setVisibility(View.VISIBLE);
            viewHolder.txtInContact.setText("My Phone Contact");
            viewHolder.txtInContactCount.setVisibility(View.GONE);
            viewHolder.linearLayoutInContact.setOnClickListener(null);
        } else if (category.getMutualContactList().size() != 0) {
            viewHolder.txtInContact.setVisibility(View.VISIBLE);
            viewHolder.txtInContactCount.setVisibility(View.VISIBLE);
            viewHolder.txtInContact.setText("Mutual Contact ");
            viewHolder.txtInContactCount.setText(category.getMutualContactList().size() + "");
            viewHolder.linearLayoutInContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bottom sheet opens only when the adapter was built with a
                    // NewUserListingActivity context; otherwise the tap does nothing.
                    if (mContext instanceof NewUserListingActivity) {
                        ((NewUserListingActivity) mContext).showBottomSheet(category.getMutualContactList());
                    }
                }
            });
        } else {
            viewHolder.txtInContact.setVisibility(View.GONE);
            viewHolder.txtInContactCount.setVisibility(View.GONE);
            viewHolder.linearLayoutInContact.setOnClickListener(null);
        }

        // Only the exact string "0", in any case, reads as unverified; any other value shows
        // Verified.
        if (category.getIs_verified().equalsIgnoreCase("0")) {
            viewHolder.txt_isVerified.setText("Unverified");
        } else {
            viewHolder.txt_isVerified.setText("Verified");
        }
        // The button shows a call icon for an unsent user in the phone contacts and the chat icon
        // for any other unsent user. Once a request is sent, the disabled icon is shown whatever
        // the contact state.
        if (category.getIs_request_sent().equalsIgnoreCase("0")) {
            if (category.getIs_in_contact() == 1) {
                viewHolder.imageViewMessage.setBackgroundResource(R.drawable.ic_call);
                viewHolder.txt_request_sent.setText("Call");
            } else {
                viewHolder.imageViewMessage.setBackgroundResource(R.drawable.chat_icon);
                viewHolder.txt_request_sent.setText("Send Request");
            }

        } else {
            viewHolder.imageViewMessage.setBackgroundResource(R.drawable.chat_icon_disable);
            viewHolder.txt_request_sent.setText("Request Sent");
        }
        // The listener captures category and the bind-time position, and both are passed on to the
        // send callback.
        viewHolder.imageViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both stored flags must differ from "0" before any action; otherwise a login
                    // toast is shown.
                    if (!"0".equals(preference.getIsLoggedIn()) && !"0".equals(preference.getIsVerfied())) {
                        if (category.getIs_request_sent().equalsIgnoreCase("0")) {
                            if (category.getIs_in_contact() == 1) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // places no call, so no call permission is used.
                                Intent phonecallintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + category.getMobile_number()));
                                mContext.startActivity(phonecallintent);
                            } else {
                                // Static counters shared with DashboardFragment. totalR goes up by
                                // one after each successful request in getResultBack.
                                int totalR = DashboardFragment.totalR;
                                int totalA = DashboardFragment.totalA;

                                // With no stored latitude, location permission is checked first,
                                // then contacts permission, then connectivity. Contacts permission
                                // is only asked when totalR equals totalA: with 2 and 2 the dialog
                                // appears, and after one more sent request totalR is 3 and the
                                // contacts check is skipped.
                                if (preference.getLatitude().isEmpty()) {
                                    if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        AppUtils.showAccessInfoDialog(mContext, R.drawable.ic_info, mContext.getResources().getString(R.string.location_info), NewUserListingActivity.dialogCallbackP, RequestLocationPermissionCode);

                                    } else if (totalR == totalA && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                        AppUtils.showAccessInfoDialog(mContext, R.drawable.ic_info, mContext.getResources().getString(R.string.contact_read), NewUserListingActivity.dialogCallbackP, RequestContactPermissionCode);
                                    } else if (AppUtils.isConnectingToInternet(mContext)) {
                                        if (category.getIs_in_contact() == 1) {
                                            isInContact = true;
                                        }
                                        // With no callback registered the tap ends here and no
                                        // request is made.
                                        if (sendRequestCallFromAdapter != null) {
                                            sendRequestCallFromAdapter.sendRequestCallback(category, UserListingAdapter.this, position, holder);
                                        }
                                    } else {
                                        AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert), 1);
                                    }
                                } else {
                                    // Once a latitude is stored, only connectivity is checked
                                    // before the request is handed off.
                                    if (AppUtils.isConnectingToInternet(mContext)) {
                                        if (category.getIs_in_contact() == 1) {
                                            isInContact = true;
                                        }
                                        if (sendRequestCallFromAdapter != null) {
                                            sendRequestCallFromAdapter.sendRequestCallback(category, UserListingAdapter.this, position, holder);
                                        }
                                    } else {
                                        AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert), 1);
                                    }
                                }


                            }
                        } else {
                            // Shown when the row was already marked as sent.
                            AppUtils.ShowToast(mContext, mContext.getResources().getString(R.string.request_already_sent));
                        }
                    } else {
                        AppUtils.ShowToast(mContext, mContext.getResources().getString(R.string.login_request));
                    }
                } catch (SecurityException se) {
                    se.getMessage();
                }

            }
        });


        // Loads the user's picture into the row through the shared ImageLoader. The options show
        // the default image while loading, for an empty URI and on failure. The listeners here
        // take no action.
        ImageLoader.getInstance().displayImage(
                category.getSocial_pic_url(),
                viewHolder.imgview_user_pic, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {


                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {


                    }
                }
        );


    }

    /**
     * This overload from ActivityCallBackChild has no effect; replies for a row arrive through the
     * three-argument overload below.
     */
    @Override
    public void getResultBack(String response) {

    }

    /**
     * Status 1 opens ChatActivity with the four ids from response_data. Status 3 shows
     * response_msg, and status 5 also shows cancel_button. Any other status counts as a successful
     * request: the user is marked as sent to, the row is greyed out and DashboardFragment.totalR
     * goes up by one.
     */
    @Override
    public void getResultBack(String response, int position, RecyclerView.ViewHolder viewHolder) {


        // A null reply shows the same retry dialog as a reply that fails to parse.
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // getInt throws JSONException when the key is missing or not a number. The catch
                // below turns that into the retry dialog.
                int response_status = object.getInt("response_status");
                switch (response_status) {
                    case 1:
                        // All four ids must be present in response_data; any missing key also ends
                        // in the retry dialog before ChatActivity starts.
                        JSONObject jsonObjectData = object.getJSONObject("response_data");
                        String reciever_id = jsonObjectData.getString("msg_reciever_id");
                        String chat_id = jsonObjectData.getString("chat_id");
                        String chat_with = jsonObjectData.getString("chat_with");
                        String sender_id = jsonObjectData.getString("msg_sender_id");
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("msg_reciever_id", reciever_id);
                        intent.putExtra("chat_id", chat_id);
                        intent.putExtra("chat_with", chat_with);
                        intent.putExtra("msg_sender_id", sender_id);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, object.getString("response_msg"), 1);
                        break;
                    case 5:
                        // Status 5 passes the server's cancel_button text as well as the message,
                        // with dialog code 3 instead of 1.
                        AppUtils.showCustomAlertDialogPaytm(mContext, R.drawable.ic_info, object.getString("response_msg"), object.getString("cancel_button"), 3);
                        break;
                    default:
                        // The user's row is marked and bound again, whichever holder shows it now.
                        ((AllUsersModel) category_list.get(position)).setIs_request_sent("1");
                        notifyItemChanged(position);
                        // Raising the shared counter changes the totalR == totalA test on later
                        // taps, so the contacts permission prompt can stop appearing.
                        DashboardFragment.totalR++;
                        AppUtils.ShowToast(mContext, object.getString("response_msg"));
                        break;
                }

            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
            }

        } else {
            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, "Please try again.", 1);
        }

    }

    /**
     * The implementer performs the network request. It receives the adapter, the position and the
     * holder so it can hand the server reply to getResultBack for that row.
     */
    public interface SendRequestCallFromAdapter {

        /**
         * The user argument is the model bound at tap time; position is the value captured when
         * the row was bound.
         */
        public void sendRequestCallback(AllUsersModel user, UserListingAdapter adapter, int position, RecyclerView.ViewHolder viewHolder);

    }


    /**
     * Looks up the row's child views once so each bind can reuse them.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtDateTime, txtInContact, txtInContactCount, txt_user_name, txtBrandModel, txt_isVerified, txt_request_sent;
        ImageView imgview_user_pic, imageViewMessage;
        LinearLayout linearLayoutInContact;


        MenuItemViewHolder(View view) {
            super(view);

            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtInContact = view.findViewById(R.id.txtInContact);
            txtInContactCount = view.findViewById(R.id.txtInContactCount);
            imgview_user_pic = view.findViewById(R.id.imgview_user_pic);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txtBrandModel = view.findViewById(R.id.txtBrandModel);
            txt_isVerified = view.findViewById(R.id.txt_isVerified);
            imageViewMessage = view.findViewById(R.id.imageViewMessage);
            txt_request_sent = view.findViewById(R.id.txt_request_sent);
            linearLayoutInContact = view.findViewById(R.id.linearLayoutInContact);
            // Every new holder rebuilds the adapter-wide options with the same settings. RGB_565
            // stores 2 bytes per pixel instead of 4 for ARGB_8888, and images are cached in memory
            // and on disk.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_preference_image) // resource or drawable
                    .showImageForEmptyUri(R.drawable.default_preference_image) // resource or drawable
                    .showImageOnFail(R.drawable.default_preference_image) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)

                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

    }

    /**
     * Holds a view without looking up any of its children.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);


        }


    }

}
