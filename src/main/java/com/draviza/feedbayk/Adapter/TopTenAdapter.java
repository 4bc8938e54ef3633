/*
 * Shows ranked users as rows of tab_top_ten_item, filling in the rank, user name and category name
 * text and loading each row's category image through Universal Image Loader. The display options
 * are built once in the constructor and reused for every image request. Rows are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Model.TopTen;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AccountImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopTenAdapter extends ArrayAdapter<TopTen> {

    Context context;
    List<TopTen> lists;
    LayoutInflater inflater;
    // ImageLoader display options
    private DisplayImageOptions options;

    /**
     * The resource argument only goes to ArrayAdapter; getView always inflates tab_top_ten_item.
     * The display options show default_preference_image while loading, for an empty URI and on
     * failure. They cache in memory and on disk, honour EXIF orientation, and decode as RGB_565,
     * which uses two bytes per pixel instead of four.
     */
    public TopTenAdapter(Context context, int resource,
                         List<TopTen> lists) {
        // Passing the list to ArrayAdapter makes getCount and getItem read the same list that
        // getView indexes.
        super(context, resource, lists);
        this.context = context;
        this.lists = lists;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creating display options
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.default_preference_image)
                .showImageForEmptyUri(
                        R.drawable.default_preference_image)
                .showImageOnFail(
                        R.drawable.default_preference_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // Child views are looked up only when a row is inflated; recycled rows take them from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top_ten_item, null);
            viewholder = new ViewHolder();
            viewholder.rank = (TextView) convertView
                    .findViewById(R.id.txt_rank);
            viewholder.user_name = (TextView) convertView
                    .findViewById(R.id.txt_user_name);
            viewholder.category_name = (TextView) convertView
                    .findViewById(R.id.txt_category_name);

            viewholder.imageview_category = (ImageView) convertView
                    .findViewById(R.id.imageview_category);
            viewholder.linearHeading = (LinearLayout) convertView
                    .findViewById(R.id.linearHeading);

            viewholder.accountimageView2 = (AccountImageView) convertView
                    .findViewById(R.id.accountimageView2);
            convertView.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) convertView.getTag();

        }
        // Forces the row visible, since a recycled view keeps any visibility that was set on it
        // earlier.
        convertView.setVisibility(View.VISIBLE);
        TopTen item = lists.get(position);
        viewholder.rank.setText(item.getRank());
        viewholder.user_name.setText(item.getUser_name());
        viewholder.category_name.setText(item.getCategory_name());
        // ImageLoader.getInstance() returns a shared loader that must already be initialized with
        // a configuration before this runs; the image goes into accountimageView2 using the
        // options built in the constructor.
        ImageLoader.getInstance().displayImage(item.getCategory_image(),
                viewholder.accountimageView2, options);
        return convertView;
    }

    class ViewHolder {
        TextView rank, user_name, category_name;
        ImageView imageview_category;
        AccountImageView accountimageView2;
        LinearLayout linearHeading;
    }

}
