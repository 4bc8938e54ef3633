/*
 * Binds each bike brand in the supplied list to a row showing its logo, its name and how many
 * customers gave feedback. Rows reuse a ViewHolder kept in the view's tag. Logos are loaded
 * asynchronously through the shared Universal Image Loader instance using display options built
 * once in the constructor.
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

import com.draviza.feedbayk.Model.BikeBrandListModel;
import com.draviza.feedbayk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BikeBrandListAdapter extends ArrayAdapter<BikeBrandListModel> {
	List<BikeBrandListModel> category_list;
	LayoutInflater inflater;
	Context mContext;
	int layouID;
	private DisplayImageOptions options;
	class ViewHolder {
		TextView txt_brandname;
		TextView txt_custcount;
		ImageView imgviewbrnadlogo;
	}

	public BikeBrandListAdapter(Context context, int layouID,
			List<BikeBrandListModel> category_list) {
		super(context, layouID, category_list);
		mContext = context;
		this.layouID = layouID;
		this.category_list = category_list;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Uses the default preference drawable as the placeholder while loading, for an empty URI
		// and on failure. It caches in memory and on disk and decodes in RGB_565 to halve bitmap
		// memory compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_preference_image)
				.showImageForEmptyUri(R.drawable.default_preference_image)
				.showImageOnFail(R.drawable.default_preference_image)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public BikeBrandListModel getItem(int position) {
		return category_list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates the layouID given to the constructor only when no recycled row is passed in.
		// The three child views are then looked up once and stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layouID, null);
			holder = new ViewHolder();

			holder.txt_brandname = (TextView) convertView
					.findViewById(R.id.txt_brandname);
			holder.txt_custcount = (TextView) convertView
					.findViewById(R.id.txt_custcount);
			holder.imgviewbrnadlogo = (ImageView) convertView
					.findViewById(R.id.imgviewbrnadlogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BikeBrandListModel bikeBrandListModel = category_list.get(position);
		holder.txt_brandname.setText(bikeBrandListModel.getSubcat_name());
		// The count is appended as-is, so a count of "12" reads "Feedback Providers : 12".
		holder.txt_custcount.setText("Feedback Providers : "
				+ bikeBrandListModel.getCustomer_count());

		// The logo URL is fetched asynchronously, with the placeholder shown until it arrives. The
		// listener callbacks take no action.
		ImageLoader.getInstance().displayImage(bikeBrandListModel.getImgurl(),
				holder.imgviewbrnadlogo, options,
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
