/*
 * Feeds a RecyclerView of category tiles, each with a name and an asynchronously loaded image, and
 * turns a tap into navigation to a review screen. ViewHolder forwards short and long clicks to an
 * ItemClickListener that onBindViewHolder installs on each bind. That listener picks the target
 * activity from the category id and, for id 3, from the size of the price list of the product at
 * the same index. context must be an Activity, because it is cast to one to finish the current
 * screen after starting the next.
 */
package com.draviza.feedbayk.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ProfileAddMobileReviewActivity;
import com.draviza.feedbayk.Activity.ProfileAddReviewActivity;
import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.Model.Product;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
    Context context;
    List<DashboardData> category_list;
    /**
     * Indexed by the same position as category_list, so it needs an entry at every position whose
     * category id is 3.
     */
    List<Product> myProductList;
    private DisplayImageOptions options;


    public HLVAdapter(Context context, List<DashboardData> category_list, List<Product> lst_product) {
        super();
        this.context = context;
        this.category_list = category_list;
        this.myProductList = lst_product;

        // Shows the same placeholder while loading, for an empty URI and on failure, caches in
        // memory and on disk, and decodes to RGB_565 to halve bitmap memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Handles both short and long clicks itself and passes them to clickListener. That listener is
     * set in onBindViewHolder, which runs before the row is shown and therefore before it can be
     * tapped.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView txt_category;
        public ImageView imageview_category;

        private ItemClickListener clickListener;

        public ViewHolder(View itemView) {
            super(itemView);

            imageview_category = (ImageView) itemView.findViewById(R.id.imageview_category);
            txt_category = (TextView) itemView.findViewById(R.id.txt_category);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getPosition is read at tap time, so the reported position follows the holder's
            // current binding.
            clickListener.onClick(view, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Reports isLongClick as true; returning true consumes the event, so no short click
            // follows.
            clickListener.onClick(v, getPosition(), true);
            return true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        DashboardData dashboardData = category_list.get(position);
        holder.txt_category.setText(dashboardData.getCat_name());

        ImageLoader.getInstance().displayImage(dashboardData.getImgurl(), holder.imageview_category, options, new SimpleImageLoadingListener() {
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
                }
        );
        // A new listener is made on every bind. Its position parameter shadows the bound one, so
        // it uses the position the holder reports at tap time.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                // The id is parsed as an integer, so a non-numeric id throws
                // NumberFormatException. Every id other than 3 opens ProfileAddReviewActivity.
                if (Integer.parseInt(category_list.get(position).getCat_id()) != 3) {
                    Intent i = new Intent(context, ProfileAddReviewActivity.class);
                    // CAT_ID and CAT_NAME carry the tapped category to the next screen; the same
                    // two keys are used in both branches.
                    i.putExtra("CAT_ID", category_list.get(position).getCat_id());
                    i.putExtra("CAT_NAME", category_list.get(position).getCat_name());
                    context.startActivity(i);
                    ((Activity) context).finish();
                } else {
                    // For id 3, a price list whose size is not exactly one opens
                    // ProfileAddMobileReviewActivity. A size of exactly one only shows a toast and
                    // leaves the current screen open.
                    if (myProductList.get(position).getPrice_list().size() != 1) {
                        Intent i = new Intent(context, ProfileAddMobileReviewActivity.class);
                        i.putExtra("CAT_ID", category_list.get(position).getCat_id());
                        i.putExtra("CAT_NAME", category_list.get(position).getCat_name());
                        context.startActivity(i);
                        ((Activity) context).finish();
                    } else {
                        AppUtils.ShowToast(context, context.getString(R.string.mobile_add_info));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from category_list alone, so myProductList does not limit how many tiles
        // appear.
        return category_list.size();
    }
}
