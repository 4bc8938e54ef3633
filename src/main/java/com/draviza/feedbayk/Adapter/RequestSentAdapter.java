package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draviza.feedbayk.Model.RequestSentModel;
import com.draviza.feedbayk.R;

import java.util.List;

/**
 * Read-only list of requests the user has sent. It shows the same text fields as the received
 * list, but has no buttons and no count badge.
 */
public class RequestSentAdapter extends ArrayAdapter<RequestSentModel> {
    /**
     * Context use of current class.
     */
    Context mContext;
    /**
     * List Contains list of feedback requests.
     */
    List<RequestSentModel> giveFeedbackPending_list;
    /**
     * LayoutInflater object use to inflate layout of given feedback item
     * template
     */
    LayoutInflater inflater;
    /**
     * use for layout resource id of current class.
     */
    int layouID;

    /**
     * layouID must contain every TextView id looked up in getView. If one is missing, findViewById
     * returns null and the matching setText call throws.
     */
    public RequestSentAdapter(Context mContext, int layouID,
                              List<RequestSentModel> giveFeedbackPending_list) {
        // The parent class gets the same list object, so its getCount and this getView read the
        // same rows.
        super(mContext, layouID, giveFeedbackPending_list);
        this.mContext = mContext;
        this.layouID = layouID;
        this.giveFeedbackPending_list = giveFeedbackPending_list;
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RequestSentModel getItem(int position) {
        return giveFeedbackPending_list.get(position);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no row can be recycled. The holder in the tag lets recycled rows skip
        // the findViewById calls.
        if (view == null) {
            view = inflater.inflate(layouID, null);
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
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        RequestSentModel openFeedback = giveFeedbackPending_list.get(position);
        holder.txt_user_name.setText(openFeedback.getUser_title());
        holder.txt_vehicle_name.setText(openFeedback.getVehicle_name());
        holder.txt_message.setText(openFeedback.getMsg());
        holder.txt_msg_date.setText(openFeedback.getRequest_date());
        holder.tvDate.setText(openFeedback.getDate());
        holder.tvRemainingTime.setText(openFeedback.getRemainingTime());
        return view;
    }

    /**
     * ViewHolder class created to hold reference to view and its data list item.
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
         * TextView to hold reference to givenFeedback message.
         */
        TextView txt_message;
        /**
         * TextView to hold reference to givenFeedback request message time and date.
         */
        TextView txt_msg_date;
        /**
         * TextView to hold reference to givenFeedback remaining time.
         */
        TextView tvRemainingTime;
    }
}
