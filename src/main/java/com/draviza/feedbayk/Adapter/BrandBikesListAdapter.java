/*
 * Fills one list row per BrandBikesListModel with the bike name, review percentage, performance,
 * fuel efficiency, maintenance cost and feedback-provider count, and shows a remote picture only
 * for entries flagged as having one. The constructor keeps the caller's list and builds one set of
 * Universal Image Loader display options that every row shares. getView reuses recycled rows
 * through a holder stored in the row's tag, so the child views are looked up only when a row is
 * first inflated. Positions and items match one to one: position n reads list index n.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.BrandBikesListModel;
import com.draviza.feedbayk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrandBikesListAdapter extends ArrayAdapter<BrandBikesListModel>{

	Context mContext;
	/**
	 * Layout resource inflated for every row; it must contain every id that getView looks up,
	 * since a missing one leaves a null holder field that fails at the first setText.
	 */
	int layouID;
	List<BrandBikesListModel> category_list;
	LayoutInflater inflater;
	
	private DisplayImageOptions options;
	
	public BrandBikesListAdapter(Context con, int layoutResourceId, List<BrandBikesListModel> category_list) {
    	super(con, layoutResourceId, category_list);
        mContext = con;
        layouID = layoutResourceId;
        this.category_list=category_list;
        inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The placeholder drawable covers loading, an empty URL and a failed load; images are
        // cached in memory and on disk, and RGB_565 stores two bytes per pixel instead of four,
        // halving bitmap memory.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_preference_image)
		.showImageForEmptyUri(R.drawable.default_preference_image)
		.showImageOnFail(R.drawable.default_preference_image).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
        
    }
    
	@Override
    public BrandBikesListModel getItem(int position) {
        return category_list.get(position);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once and stored as the tag; a recycled row hands back that same
		// holder, so every field below must be reset on each call.
		if (convertView == null) {
			convertView = inflater.inflate(layouID, null);
			holder = new ViewHolder();
			holder.txt_bikename = (TextView)convertView.findViewById(R.id.txt_bikename);
			holder.imgview_bike_image =(ImageView)convertView.findViewById(R.id.imgview_bike_image);
			holder.txt_review_rating=(TextView)convertView.findViewById(R.id.txt_review_rating);
			holder.txt_performance = (TextView)convertView.findViewById(R.id.txt_performance);
			holder.txt_fuel_efficiency = (TextView)convertView.findViewById(R.id.txt_fuel_efficiency);
			holder.txt_maintenance_cost = (TextView)convertView.findViewById(R.id.txt_maintenance_cost);
			holder.txt_total_available_user=(TextView)convertView.findViewById(R.id.txt_total_available_user);
			holder.frameLayout = (FrameLayout)convertView.findViewById(R.id.frameLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		BrandBikesListModel item=category_list.get(position);
		
		holder.txt_bikename.setText(item.getVehicle_name());
		holder.txt_review_rating.setText(item.getBikeReviewPercentage());
		holder.txt_performance.setText(item.getBikePerformance());
		holder.txt_fuel_efficiency.setText(item.getBikeFuelEfficiency());
		holder.txt_maintenance_cost.setText(item.getBikeMaintenanceCost());
		
		holder.txt_total_available_user.setText("Feedback Providers : "+item.getCustomer_count());
		
    	// Rows are recycled, so the frame's visibility is set in both branches; setting it in only
    	// one would let a shown or hidden frame from a previous item carry over to this one. A
    	// flag of 0 hides the frame and skips the image load entirely.
    	if(item.getIs_image()==0)
    	{
    		holder.frameLayout.setVisibility(View.GONE);
    	}
    	else
    	{
    		holder.frameLayout.setVisibility(View.VISIBLE);	
    	
    		// The listeners do nothing, so the display options alone decide what is drawn: the
    		// placeholder while loading or after a failure, then the fetched bitmap.
    		ImageLoader.getInstance()
        		.displayImage(
        				item.getImgurl(),
        				holder.imgview_bike_image,
        				options,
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
    	  }
		        
		return convertView;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		FrameLayout frameLayout;
		TextView txt_bikename,txt_performance,txt_fuel_efficiency,txt_maintenance_cost,txt_review_rating,txt_total_available_user;
		ImageView imgview_bike_image;
	}

}
