/*
 * Interleaves ad rows with bike rows in one list: every position divisible by three is an ad, and
 * the two positions after it show consecutive BrandBikesListModel entries. getCount sizes the list
 * for that pattern. getItemViewType and getViewTypeCount tell the list which of the two row kinds
 * each position is, so a recycled view only comes back to a row of its own kind. getView maps a
 * bike position back to its list index before filling the row. Ad rows hold a native express ad
 * view whose request is sent once, when that row is first inflated.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Model.BrandBikesListModel;
import com.draviza.feedbayk.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrandBikesListAdapterNew extends BaseAdapter {

	Context mContext;
	int layouID;
	List<BrandBikesListModel> category_list;
	LayoutInflater inflater;
	
	private DisplayImageOptions options;
	
	public BrandBikesListAdapterNew(Context con, int layoutResourceId, List<BrandBikesListModel> category_list) {
        mContext = con;
        layouID = layoutResourceId;
        this.category_list=category_list;
        inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_preference_image)
		.showImageForEmptyUri(R.drawable.default_preference_image)
		.showImageOnFail(R.drawable.default_preference_image).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
        
    }
    
	  private static final int TYPE_AD = 1;
	  private static final int TYPE_NORMAL = 0;
	  /**
	   * Must equal the number of distinct values getItemViewType returns, and each type must lie
	   * between 0 and TYPE_COUNT - 1, because the list uses the type as an index into its recycle
	   * pools.
	   */
	  private static final int TYPE_COUNT = 2;

	  /**
	   * With 4 bikes this gives 4 + 5 / 2 = 6 rows: ad, bike 0, bike 1, ad, bike 2, bike 3. With 3
	   * bikes it gives 3 + 2 = 5 rows, ending in bike 2 after the second ad, and an empty list
	   * gives 0 rows.
	   */
	  @Override
	  public int getCount() {
	    // One ad row before every two bike rows.
	    return category_list.size() + (category_list.size() + 1) / 2;
	  }

	  @Override
	  public int getViewTypeCount() {
	    return TYPE_COUNT;
	  }

	  @Override
	  public BrandBikesListModel getItem(int position) {
	    return category_list.get(position);
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  /**
	   * Positions 0, 3, 6 and so on are ad rows; this agrees with getCount because each ad is
	   * followed by at most two bike rows.
	   */
	  @Override
	  public int getItemViewType(int position) {
	    if (position % 3 == 0) {
	      return TYPE_AD;
	    } else {
	      return TYPE_NORMAL;
	    }
	  }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder = null;
		AdViewHolder adHolder = null;

	    // The list only passes back a convertView of the same view type, so casting its tag to
	    // ViewHolder or AdViewHolder below always matches the kind that was inflated.
	    int type = getItemViewType(position);
	    switch (type) {
	      case TYPE_NORMAL:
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
		
			// The ad rows at and before this position are skipped in the list index.
			BrandBikesListModel item=category_list.get(position - position / 3 - 1);
			
			// As a worked case, position 5 maps to 5 - 1 - 1 = 3 and position 1 maps to 1 - 0 - 1
			// = 0, so the ads at positions 0 and 3 never use up a bike entry.
			holder.txt_bikename.setText(item.getVehicle_name());
			holder.txt_review_rating.setText(item.getBikeReviewPercentage());
			holder.txt_performance.setText(item.getBikePerformance());
			holder.txt_fuel_efficiency.setText(item.getBikeFuelEfficiency());
			holder.txt_maintenance_cost.setText(item.getBikeMaintenanceCost());
			
			holder.txt_total_available_user.setText("Feedback Providers : "+item.getCustomer_count());
			
	    	// Visibility is set in both branches because the row may be recycled from an item with
	    	// the opposite flag.
	    	if(item.getIs_image()==0)
	    	{
	    		holder.frameLayout.setVisibility(View.GONE);
	    	}
	    	else
	    	{
	    		holder.frameLayout.setVisibility(View.VISIBLE);	
	    	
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
			  break;
	      case TYPE_AD:
	        if (convertView == null) {
	          // The ad row uses its own fixed layout rather than the caller's layout id. The
	          // AdViewHolder constructor sends the ad request, so a recycled ad row keeps the ad
	          // it already loaded instead of requesting a new one.
	          convertView = View.inflate(mContext, R.layout.native_header, null);
	          adHolder = new AdViewHolder(convertView);
	          convertView.setTag(adHolder);
	        } else {
	          adHolder = (AdViewHolder) convertView.getTag();
	        }
	        break;
	      
	    }
	    return convertView;
	  }

	
	class ViewHolder {
		FrameLayout frameLayout;
		TextView txt_bikename,txt_performance,txt_fuel_efficiency,txt_maintenance_cost,txt_review_rating,txt_total_available_user;
		ImageView imgview_bike_image;
	}
	 /**
	  * Finds the native express ad view in the inflated ad layout and loads an ad request straight
	  * away, with two test devices registered; one request is made for each holder created.
	  */
	 class AdViewHolder {
		    NativeExpressAdView nativeExpressAdView;

		    public AdViewHolder(View v) {
		      nativeExpressAdView = (NativeExpressAdView) v
		          .findViewById(R.id.adViewHeader);
		      AdRequest request = new AdRequest.Builder()
		      .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		      .addTestDevice("507486E6F10DD650EBF56CAA5685385F")
		      .build();
		      nativeExpressAdView.loadAd(request);
		    }
		  }

}
