/*
 * Lists the models under one brand as cards showing review, performance, fuel, maintenance and
 * owner figures. Tapping a card whose model has owners opens SubCategoryUserListingActivity for
 * that model. Every position is bound as a BrandBikesListModel through MenuItemViewHolder,
 * whatever view type getItemViewType reports. CAT_ID alone picks the card layout. The image
 * options are built in the holder's constructor and kept in the adapter field that binding reads.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.SubCategoryUserListingActivity;
import com.draviza.feedbayk.Model.BrandBikesListModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrandBikeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private final Context mContext;
    /**
     * Holds Objects, but onBindViewHolder casts every entry to BrandBikesListModel.
     */
    private final List<Object> category_list;
    /**
     * CAT_ID must parse as an int in onCreateViewHolder. CAT_NAME and SUB_CAT_NAME are only
     * forwarded to the next screen.
     */
    private String CAT_ID, CAT_NAME, SUB_CAT_NAME;
    private DisplayImageOptions options;

    public BrandBikeRecyclerAdapter(Context context, List<Object> category_list, String cat_id
            , String cat_name, String sub_cat_name) {
        this.mContext = context;
        this.category_list = category_list;
        this.CAT_ID = cat_id;
        this.CAT_NAME = cat_name;
        this.SUB_CAT_NAME = sub_cat_name;
    }

    @Override
    public int getItemCount() {
        return category_list.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0, 4, 8 and so on report type 1 and all others type 0. Both types are created
        // and bound the same way below.
        return (position % 4 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // viewType is not used here: "3" inflates the mobile layout and any other number the bike
        // layout, both into a MenuItemViewHolder.
        if (Integer.parseInt(CAT_ID) != 3) {
            View view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.brand_bikes_list_item, parent, false);
            return new MenuItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.brand_mobile_list_item, parent, false);
            return new MenuItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            // Falls through, so a type-1 position is bound exactly like a menu item.
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // fall through
            default:




                final MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
                final BrandBikesListModel category = (BrandBikesListModel) category_list.get(position);

                menuHolder.txt_bikename.setText(category.getVehicle_name());
                menuHolder.txt_review_rating.setText(category.getBikeReviewPercentage());
                menuHolder.txt_performance.setText(category.getBikePerformance());
                menuHolder.txt_fuel_efficiency.setText(category.getBikeFuelEfficiency());
                menuHolder.txt_maintenance_cost.setText(category.getBikeMaintenanceCost());
                menuHolder.txt_total_available_user.setText("Feedback Providers : " + category.getCustomer_count());

                menuHolder.listItemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The count is compared as text, so only the exact string "(0 Owners)"
                        // (ignoring case) counts as empty. Any other text, such as "(3 Owners)",
                        // proceeds.
                        if (category.getCustomer_count().equalsIgnoreCase("(0 Owners)") ) {

                            AppUtils.ShowToast(mContext,mContext.getString(R.string.no_feedback_provider));

                        }
                        else {

                            if (AppUtils.isConnectingToInternet(mContext)) {

                                // The next screen gets this model's id as Sub_CAT_ID and its name
                                // as MODEL_NAME, along with the adapter's category values.
                                Intent intent = new Intent(mContext, SubCategoryUserListingActivity.class);
                                intent.putExtra("CAT_ID", CAT_ID);
                                intent.putExtra("CAT_NAME", CAT_NAME);
                                intent.putExtra("Sub_CAT_ID", category.getVehicle_id());
                                intent.putExtra("SUB_CAT_NAME", SUB_CAT_NAME);
                                intent.putExtra("MODEL_NAME", category.getVehicle_name());
                                mContext.startActivity(intent);

                            } else {
                                // Offline, nothing is opened and the user gets the connection
                                // alert instead.
                                AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert), 1);
                            }

                        }


                    }
                });


                // An is_image of 0 hides the whole image frame. Any other value shows it and loads
                // imgurl with the default drawable as placeholder.
                if ((category.getIs_image() == 0)) {
                    menuHolder.frameLayout.setVisibility(View.GONE);
                } else {
                    menuHolder.frameLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance()
                            .displayImage(category.getImgurl(), menuHolder.imgview_bike_image, options, new SimpleImageLoadingListener() {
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
                }
                break;
        }
    }

    /**
     * Holds one card's views. Its constructor also sets the adapter's options, so they exist
     * before any bind uses them.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        TextView txt_bikename, txt_review_rating, txt_performance, txt_fuel_efficiency, txt_maintenance_cost, txt_total_available_user;
        ImageView imgview_bike_image;
        LinearLayout listItemLayout;
        FrameLayout frameLayout;

        MenuItemViewHolder(View view) {
            super(view);
            listItemLayout = (LinearLayout) view.findViewById(R.id.listItemLayout);
            txt_bikename = (TextView) view.findViewById(R.id.txt_bikename);
            imgview_bike_image = (ImageView) view.findViewById(R.id.imgview_bike_image);
            txt_review_rating = (TextView) view.findViewById(R.id.txt_review_rating);
            txt_performance = (TextView) view.findViewById(R.id.txt_performance);
            txt_fuel_efficiency = (TextView) view.findViewById(R.id.txt_fuel_efficiency);
            txt_maintenance_cost = (TextView) view.findViewById(R.id.txt_maintenance_cost);
            txt_total_available_user = (TextView) view.findViewById(R.id.txt_total_available_user);
            frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);



            // Each new holder replaces options with an identical configuration: one placeholder
            // for loading, empty URI and failure, caching in memory and on disk, and RGB_565 to
            // halve bitmap memory.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_preference_image)
                    .showImageForEmptyUri(R.drawable.default_preference_image)
                    .showImageOnFail(R.drawable.default_preference_image)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();


        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);


        }
    }


}
