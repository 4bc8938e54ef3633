/*
 * Fills a chat-list row for each AllChatModel, showing the date, peer title, vehicle name, last
 * message and the peer's picture. The row's look depends on the chat status: closed chats (status
 * 1) are greyed and marked "Closed", while open chats (status 0) show the remaining time and an
 * unseen-message badge. Pictures are loaded asynchronously through the shared Universal Image
 * Loader instance with one set of display options built in the constructor. Row views are recycled
 * through a tagged ViewHolder.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.AllChatModel;
import com.draviza.feedbayk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class AllChatsAdapter extends ArrayAdapter<AllChatModel> {

    private List<AllChatModel> allChatslist;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private Context mContext;
    int layouID;

    public AllChatsAdapter(Context context, int layouID, List<AllChatModel> allChatslist) {
        super(context, layouID, allChatslist);
        mContext = context;
        this.layouID = layouID;
        this.allChatslist = allChatslist;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // While an image loads, when the URI is empty and when loading fails, the default
        // preference drawable is shown. Results are cached in memory and on disk, EXIF orientation
        // is honoured, and RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, with no
        // alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }


    class ViewHolder {
        TextView txtDate;
        TextView txtTime;
        ImageView imgviewUserPic;
        TextView txtUserName;
        TextView txtVehicleName;
        TextView txtMessage;
        TextView txtChatCount;
        TextView txtChatClosed;
    }


    /**
     * Reads from the list given to the constructor, the same list getView binds from.
     */
    @Override
    public AllChatModel getItem(int position) {
        return allChatslist.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The layout inflated here is the layouID passed to the constructor. The holder only
        // caches the views, so every field it covers must be set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.imgviewUserPic = (ImageView) convertView
                    .findViewById(R.id.imgviewUserPic);
            holder.txtUserName = (TextView) convertView
                    .findViewById(R.id.txtUserName);
            holder.txtVehicleName = (TextView) convertView
                    .findViewById(R.id.txtVehicleName);
            holder.txtMessage = (TextView) convertView
                    .findViewById(R.id.txtMessage);
            holder.txtChatCount = (TextView) convertView
                    .findViewById(R.id.txtChatCount);
            holder.txtChatClosed = (TextView) convertView
                    .findViewById(R.id.txtChatClosed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AllChatModel allChatModel = allChatslist.get(position);

        // chat_status must be a numeric string, because parseInt throws NumberFormatException on
        // null or non-numeric text. Values other than 0 and 1 take neither branch, so the row
        // keeps whatever texts, colours and visibilities it last had.
        if (Integer.parseInt(allChatModel.getChat_status()) == 1) {
            holder.txtDate.setText(allChatModel.getMsg_date());
            // In a closed chat the time is hidden and the unread badge gives way to the "Closed"
            // label. The text colours turn grey.
            holder.txtTime.setVisibility(View.GONE);
            holder.txtUserName.setText(allChatModel.getUser_title());
            holder.txtVehicleName.setText(allChatModel.getVehicle_name());
            holder.txtMessage.setText(allChatModel.getMsg());

            holder.txtChatClosed.setVisibility(View.VISIBLE);
            holder.txtChatCount.setVisibility(View.GONE);
            holder.txtChatClosed.setText("Closed");

            holder.txtUserName.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.txtVehicleName.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.txtMessage.setTextColor(mContext.getResources().getColor(R.color.gray));

        } else if (Integer.parseInt(allChatModel.getChat_status()) == 0) {
            // In an open chat the remaining-time text and the hidden "Closed" label undo what a
            // closed row may have left on this recycled view.
            holder.txtDate.setText(allChatModel.getMsg_date());
            holder.txtTime.setVisibility(View.VISIBLE);
            holder.txtTime.setText(allChatModel.getRemainingTime());
            holder.txtUserName.setText(allChatModel.getUser_title());
            holder.txtVehicleName.setText(allChatModel.getVehicle_name());
            holder.txtMessage.setText(allChatModel.getMsg());
            holder.txtChatClosed.setVisibility(View.GONE);

            // The colours are set explicitly because a recycled view may still carry the grey
            // colours from a closed row.
            holder.txtUserName.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtVehicleName.setTextColor(mContext.getResources().getColor(R.color.color_light_blue_500));
            holder.txtMessage.setTextColor(mContext.getResources().getColor(R.color.forecast_gray));

            // The unseen count is parsed to decide visibility but shown as the original string, so
            // "3" shows "3" and "0" hides the badge. A non-numeric count throws
            // NumberFormatException.
            if (Integer.parseInt(allChatModel.getUnseen_count()) != 0) {
                holder.txtChatCount.setVisibility(View.VISIBLE);
                holder.txtChatCount.setText(allChatModel.getUnseen_count());
            } else {
                holder.txtChatCount.setVisibility(View.GONE);
            }
        }
        // Loads the picture asynchronously into this row's ImageView using the shared options. The
        // empty listener methods take no action on start, failure, completion or progress.
        ImageLoader.getInstance().displayImage(allChatModel.getPic_url(),
                holder.imgviewUserPic, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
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
                });

        return convertView;
    }
}
