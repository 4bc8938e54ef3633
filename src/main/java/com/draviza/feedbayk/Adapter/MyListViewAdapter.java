/*
 * Shows a user's vehicles, each with name, brand and a verified or unverified status, and lets the
 * user open feedback for one or delete it on the server. getView binds each row and wires two
 * click handlers. The hint area starts MyFeedBack with the vehicle's details and finishes the
 * hosting Activity. The delete area asks for confirmation, then sends a request through
 * CommonAsyncTask with this adapter as its callback, so the reply arrives in getResultBack.
 * OPERATION_CODE, removedSelectedVehicle and SELECTED_CATEGORY are set just before the request and
 * read in getResultBack, which on success clears the stored review for that category, drops the
 * row and refreshes the list.
 */
package com.draviza.feedbayk.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.MyFeedBack;
import com.draviza.feedbayk.Model.PriceList;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyListViewAdapter extends BaseAdapter implements ActivityCallbackInterface {

    /**
     * Must be an Activity: the hint click casts it to Activity to finish it, and the delete dialog
     * is built on it.
     */
    private Context mContext;
    /**
     * Row layout resource; it must contain every view id looked up in getView.
     */
    private int layouID;
    /**
     * Assigned by reference, so a successful delete also removes the entry from the caller's list.
     */
    private List<PriceList> SelectedVehicle_list ;
    private LayoutInflater inflater;
    /**
     * Points at this adapter itself, so CommonAsyncTask reports its result to getResultBack.
     */
    private ActivityCallbackInterface callbackInterface;
    /**
     * Picks the branch in getResultBack. The delete path sets it to 1 just before sending. It is
     * one field for all rows, so only the latest request's context is kept.
     */
    private int OPERATION_CODE;
    /**
     * Row captured when YES is pressed and removed from the list only after the server reports
     * success.
     */
    private PriceList removedSelectedVehicle;
    private My_SharedPreference preference;
    /**
     * Category of the vehicle being deleted; getResultBack uses it to choose which stored review
     * to clear.
     */
    private String SELECTED_CATEGORY;

    public MyListViewAdapter(Context context, int layouID, List<PriceList> SelectedVehicle_list) {
        this.mContext = context;
        this.layouID = layouID;
        this.SelectedVehicle_list = SelectedVehicle_list;
        inflater = (LayoutInflater)mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        callbackInterface=this;
        preference=new My_SharedPreference(context);
    }

    @Override
    public int getCount() {
        return SelectedVehicle_list.size();
    }

    @Override
    public PriceList getItem(int i) {
        return SelectedVehicle_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PriceList vehicle = SelectedVehicle_list.get(position);
        ViewHolder holder = null;

        // A row is inflated and its views cached in a ViewHolder only when ListView has no
        // recycled view. Otherwise the holder saved in the tag is reused, so every text, colour,
        // animation and listener below must be set again for each position.
        if (convertView==null)
        {
            convertView=inflater.inflate(layouID,null);

            holder = new ViewHolder();
            holder.txt_vehicle_name= (TextView) convertView.findViewById(R.id.txt_vehicle_name);
            holder.txt_vehicle_brand= (TextView) convertView.findViewById(R.id.txt_vehicle_brand);
            holder.txt_status= (TextView) convertView.findViewById(R.id.txt_status);

            holder.layoutDelete= (LinearLayout) convertView.findViewById(R.id.layoutDelete);
            holder.btn_delete= (ImageButton) convertView.findViewById(R.id.btn_delete);
            holder.txtDelete= (TextView) convertView.findViewById(R.id.txtDelete);

            holder.layoutHint= (LinearLayout) convertView.findViewById(R.id.layoutHint);
            holder.btn_hint= (ImageButton) convertView.findViewById(R.id.btn_hint);
            holder.txtHint= (TextView) convertView.findViewById(R.id.txtHint);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_vehicle_name.setText(vehicle.getVehicle_name());
        holder.txt_vehicle_brand.setText(vehicle.getVehicle_brand());

        holder.txt_status.setText(vehicle.getStatus());

        // Only status "1" counts as verified. Any other value shows Unverified in a fixed colour.
        if (vehicle.getStatus().equalsIgnoreCase("1"))
        {
            holder.txt_status.setText("Verified");
            // Copies the brand text's colours so a verified status looks like normal text. This
            // also undoes the colour a recycled row may still carry from an unverified vehicle.
            holder.txt_status.setTextColor(holder.txt_vehicle_brand.getTextColors());
        }
        else
        {
            holder.txt_status.setText("Unverified");
            holder.txt_status.setTextColor(Color.parseColor("#C82D21"));
        }


        // A recycled view keeps any animation it was running for its earlier row, so the blink is
        // cleared before deciding whether this row needs it.
        holder.btn_hint.clearAnimation();
        holder.txtHint.clearAnimation();
        // Blinks the hint when the default feedback is the literal text "null", compared
        // case-insensitively, for Bike; the two blocks below repeat this for Car and mobile. For
        // example, category "CAR" with feedback "NULL" blinks, while category "Truck" never does.
        if (vehicle.getDefault_feedback().equalsIgnoreCase("null") && vehicle.getCategoryName().equalsIgnoreCase("Bike"))
        {

            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blinking_animation);
            holder.btn_hint.startAnimation(animation);
            holder.txtHint.startAnimation(animation);
        }

        if (vehicle.getDefault_feedback().equalsIgnoreCase("null") && vehicle.getCategoryName().equalsIgnoreCase("Car"))
        {

            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blinking_animation);
            holder.btn_hint.startAnimation(animation);
            holder.txtHint.startAnimation(animation);
        }

        if (vehicle.getDefault_feedback().equalsIgnoreCase("null") && vehicle.getCategoryName().equalsIgnoreCase("mobile"))
        {

            final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blinking_animation);
            holder.btn_hint.startAnimation(animation);
            holder.txtHint.startAnimation(animation);
        }

        // The listener is replaced on every bind and captures this position's final vehicle, so a
        // recycled view acts on the vehicle it now shows.
        holder.layoutHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the vehicle's id, default feedback, category and brand as extras, then
                // finishes the hosting Activity after starting MyFeedBack.
                Intent appinfo = new Intent(mContext,MyFeedBack.class);
                appinfo.putExtra("VEHICLE_ID",vehicle.getVehicle_id());
                appinfo.putExtra("DEFAULT_MSG", vehicle.getDefault_feedback());
                appinfo.putExtra("CAT_NAME",vehicle.getCategoryName());
                appinfo.putExtra("BRAND",vehicle.getVehicle_brand());
                mContext.startActivity(appinfo);
                ((Activity)mContext).finish();
            }
        });

        holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A 30 ms vibration as touch feedback before the confirmation dialog opens.
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(30);

                String vehicle_id = vehicle.getVehicle_id();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Delete Feedback For "+vehicle.getVehicle_name() + " "+vehicle.getVehicle_brand());
                builder.setMessage("Are you sure?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The request is sent only when a connection is found. Otherwise an alert
                        // is shown and the shared state fields stay as they were.
                        if(AppUtils.isConnectingToInternet(mContext))
                        {
                            // These fields must be set before execute, because getResultBack reads
                            // them when the reply arrives.
                            OPERATION_CODE=1;
                            removedSelectedVehicle=SelectedVehicle_list.get(position);
                            SELECTED_CATEGORY=vehicle.getCategoryName();
                            CommonAsyncTask asyncTask = new CommonAsyncTask(mContext, callbackInterface);

                            // Arguments in order: a code string, base URL, access key, the delete
                            // endpoint constant, the stored user id and the vehicle id.
                            asyncTask.execute("8",
                                    AppConstant.FEEDBYAK_BASE_URL,
                                    AppConstant.FEEDBYAK_ACCESS_KEY,
                                    AppConstant.DELETE_FEEDBACK_VEHICLE,
                                    preference.getuser_id(),
                                    vehicle.getVehicle_id());

                            try {
                                Map<String, Object> prodViewedAction = new HashMap<String, Object>();
                                prodViewedAction.put("Brand", vehicle.getVehicle_name());
                                prodViewedAction.put("Model", vehicle.getVehicle_brand());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                        else
                        {
                            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert), 1);
                        }

                    }
                });

                // NO only closes the dialog; nothing is sent.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        return convertView;
    }


    /**
     * Caches a row's child views, looked up once per inflated row and kept in the row's tag.
     */
    class ViewHolder
    {
        TextView txt_vehicle_name;
        TextView txt_vehicle_brand;
        TextView txtDelete;
        TextView txtHint;
        TextView txt_status;
        LinearLayout layoutDelete;
        LinearLayout layoutHint;
        ImageButton btn_delete;
        ImageButton btn_hint;

    }

    @Override
    public void getResultBack(String result) {

        // Chooses how to handle the reply from the OPERATION_CODE stored when the request was
        // sent.
        switch (OPERATION_CODE)
        {
            case 1:

                // A null result shows the generic error message in a dialog.
                if (result!=null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);

                        // Status 0 shows the server's message in a dialog, and 1 means the delete
                        // succeeded. Any other status does nothing. A missing key or non-JSON text
                        // throws, and the catch below reports it and shows the exception message.
                        if (jsonObject.getInt("response_status") == 0)
                        {
                            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);


                        }
                        else if (jsonObject.getInt("response_status") == 1)
                        {
                            //Remove the listview value
                            if (SELECTED_CATEGORY.equalsIgnoreCase("Bike"))
                            {
                                // Clears the stored Bike review. Car and Mobile below do the same
                                // for their own reviews, matched case-insensitively. Any other
                                // category clears nothing but still removes the row.
                                if(preference.getMyBikeReview()!=null)
                                {
                                    preference.setMyBikeReview(null);
                                }

                            }
                            else if (SELECTED_CATEGORY.equalsIgnoreCase("Car"))
                            {
                                if(preference.getMyCarReview()!=null)
                                {
                                    preference.setMyCarReview(null);
                                }

                            }

                            else if (SELECTED_CATEGORY.equalsIgnoreCase("Mobile"))
                            {
                                if(preference.getMyMobileReview()!=null)
                                {
                                    preference.setMyMobileReview(null);
                                }

                            }
                            // Removes the first list element equal to the captured row.
                            // notifyDataSetChanged then makes ListView ask getCount and getView
                            // again.
                            SelectedVehicle_list.remove(removedSelectedVehicle);
                            notifyDataSetChanged();
                            // The server's message is shown as a toast on success and in a dialog
                            // on failure.
                            AppUtils.ShowToast(mContext,jsonObject.getString("response_msg"));

                        }
                    }
                    catch (Exception e)
                    {
                        // Reports parse or key errors to Firebase crash reporting before showing
                        // the message.
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, e.getMessage(), 1);
                    }
                }
                else {
                    AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, mContext.getResources().getString(R.string.generic_error_message), 1);

                }
                break;
            // For operation code 2, both status 0 and status 1 only show the server's message in a
            // dialog.
            case 2:
                if (result!=null)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.getInt("response_status") == 0)
                        {
                            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);


                        }
                        else if (jsonObject.getInt("response_status") == 1)
                        {
                            AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);

                        }
                    }
                    catch (Exception e)
                    {
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, e.getMessage(), 1);
                    }
                }
                else {
                    AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_info, mContext.getResources().getString(R.string.generic_error_message), 1);

                }
                break;


        }


    }

}
