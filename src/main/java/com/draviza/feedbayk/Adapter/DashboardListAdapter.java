/*
 * Binds a list of dashboard categories to rows that show a category name and an image loaded
 * asynchronously with Universal Image Loader. The constructor builds one set of display options
 * that every row shares. getView reuses recycled rows through a ViewHolder kept in the view tag,
 * then sets the name and starts the image load for that position.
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

import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DashboardListAdapter extends ArrayAdapter<DashboardData> {
    Context mContext;
    int layouID;
    List<DashboardData> category_list;
    LayoutInflater inflater;
    private DisplayImageOptions options;

    public DashboardListAdapter(Context mContext, int layouID, List<DashboardData> category_list) {
        super(mContext, layouID, category_list);
        this.mContext = mContext;
        this.layouID = layouID;
        this.category_list = category_list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same placeholder drawable is used while loading, for an empty URI and on failure, so
        // a recycled row shows the placeholder rather than a stale picture until its own image
        // arrives. Caching in memory and on disk avoids refetching, and RGB_565 uses two bytes per
        // pixel but gives up transparency.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public DashboardData getItem(int position) {
        return category_list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its two child views are looked up once. Otherwise the holder stored in the tag spares
        // the findViewById calls.
        if (convertView == null) {
            // With a null parent, layout params declared on the row layout's root element are not
            // applied.
            view = inflater.inflate(layouID, null);
            holder = new ViewHolder();
            holder.txt_category = (TextView) view.findViewById(R.id.txt_category);
            holder.imageview_category = (ImageView) view.findViewById(R.id.imageview_category);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        DashboardData category = category_list.get(position);
        holder.txt_category.setText(category.getCat_name());

        // The listeners are all empty, so the load has no effect beyond setting the image on this
        // row's ImageView.
        ImageLoader.getInstance().displayImage(category.getImgurl(), holder.imageview_category, options, new SimpleImageLoadingListener() {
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

        return view;
    }

    /**
     * Caches the row's two child views so they are found once per inflated view, not on every
     * bind.
     */
    class ViewHolder {
        ImageView imageview_category;
        TextView txt_category;
    }
}
