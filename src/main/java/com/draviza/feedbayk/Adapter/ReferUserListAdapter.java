/*
 * Lists referred users in a RecyclerView, each row showing a name, a verification label, brand and
 * model text and a profile picture. Every row uses the refer_item layout and MenuItemViewHolder.
 * onBindViewHolder picks the label and vehicle text from the is_verified, fuel type, vehicle name
 * and sub-name fields. It then loads the picture with the shared display options, which each
 * holder's constructor assigns.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.ReferList;
import com.draviza.feedbayk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ReferUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds the same holder for
     * both of them.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    ArrayList<ReferList> arrayList;
    Context mContext;
    /**
     * Assigned in MenuItemViewHolder's constructor, so it is already set at the first bind,
     * because RecyclerView creates a holder before binding it.
     */
    private DisplayImageOptions options;


    public ReferUserListAdapter(Context context, ArrayList<ReferList> list) {
        this.arrayList = list;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refer_item, parent, false);

        return new MenuItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Positions 0, 4, 8 and so on report type 1, and every other position reports type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // Select which item type based on whether the position is a multiple of 4 or not
        return (position % 4 == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

            MenuItemViewHolder itemHolder = (MenuItemViewHolder) holder;
            // Each position maps straight to one entry of arrayList.
            ReferList referUser = arrayList.get(position);
            itemHolder.txt_user_name.setText(referUser.getName());
            // For is_verified 0: with no fuel type and a vehicle name, the text reads sub-name
            // then vehicle in brackets, e.g. X (Y); when fuel type, vehicle name and sub-name are
            // all empty it reads Vehicle not added/verified.; otherwise the fuel type follows on a
            // second line.
            if(referUser.getIs_verified().equalsIgnoreCase("0"))
            {
                itemHolder.txt_isVerified.setText("Unverified");
                if(referUser.getFuel_type().isEmpty() && !referUser.getVehicle_name().isEmpty()){
                    itemHolder.txtBrandModel.setText(referUser.getSub_name() + " (" + referUser.getVehicle_name() + ")");
                }
                else if(referUser.getFuel_type().isEmpty() && referUser.getVehicle_name().isEmpty() && referUser.getSub_name().isEmpty())
                {
                    itemHolder.txtBrandModel.setText("Vehicle not added/verified.");
                }else {
                    itemHolder.txtBrandModel.setText(referUser.getSub_name() + " (" + referUser.getVehicle_name() + ")" + "\n" + referUser.getFuel_type());
                }
            }
            else if(referUser.getIs_verified().equalsIgnoreCase("1"))
            {
                // For is_verified 1: sub-name with the vehicle in brackets, plus the fuel type on
                // a second line when one is present.
                itemHolder.txt_isVerified.setText("Verified");
                if(referUser.getFuel_type().isEmpty()){
                    itemHolder.txtBrandModel.setText(referUser.getSub_name() + " (" + referUser.getVehicle_name() + ")");
                }else {
                    itemHolder.txtBrandModel.setText(referUser.getSub_name() + " (" + referUser.getVehicle_name() + ")" + "\n" + referUser.getFuel_type());
                }
            }else{
                // Any other is_verified value clears the label and shows the no-car message.
                itemHolder.txt_isVerified.setText("");
                itemHolder.txtBrandModel.setText("Car not yet added");
            }
            // All the listener callbacks are empty, so placeholders come only from options; a null
            // or empty picture address shows the default image.
            ImageLoader.getInstance().displayImage(
                    referUser.getSocial_pic_url(),
                    itemHolder.imgview_user_pic,options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current,
                                                     int total) {
                        }
                    });

    }

    /**
     * Finds the row's views once and builds the shared options, with one placeholder for loading,
     * an empty address and failure, cached in memory and on disk.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {


        ImageView imgview_user_pic;
        TextView  txt_user_name ,txtBrandModel,txt_isVerified;
        ImageView imageViewMessage;
        MenuItemViewHolder(View itemView) {
            super(itemView);
            imgview_user_pic = (ImageView) itemView.findViewById(R.id.imgview_user_pic);
            txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
            txtBrandModel = (TextView) itemView.findViewById(R.id.txtBrandModel);
            txt_isVerified = (TextView) itemView.findViewById(R.id.txt_isVerified);
            imageViewMessage = (ImageView)itemView.findViewById(R.id.imageViewMessage);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_preference_image)
                    .showImageForEmptyUri(R.drawable.default_preference_image)
                    .showImageOnFail(R.drawable.default_preference_image)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
    }

}
