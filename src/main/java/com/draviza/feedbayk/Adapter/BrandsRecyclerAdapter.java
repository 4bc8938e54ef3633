/*
 * Drives a RecyclerView of bike brands mixed with native express ads, all taken from one
 * List<Object>. Every fifth position, starting at 0, must hold a NativeExpressAdView and every
 * other position a BikeBrandListModel, because binding casts each item by its position.
 * onCreateViewHolder inflates either a brand row or an empty ad container, chosen by
 * getItemViewType. onBindViewHolder fills brand rows and moves the prebuilt ad view into its
 * container. Tapping a brand opens SubcategoryListActivity, unless the brand has no feedback
 * providers or the device has no connection.
 */
package com.draviza.feedbayk.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.SubcategoryListActivity;
import com.draviza.feedbayk.Model.BikeBrandListModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppUtils;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BrandsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

	private final Context mContext;
	/**
	 * Category id and name given to the constructor and forwarded unchanged on every brand tap.
	 */
	private String CAT_ID="" ,CAT_NAME="";
    private final List<Object> category_list;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    /**
     * Assigned in each MenuItemViewHolder constructor rather than here; binding always follows
     * holder creation, so it is set before any brand row is bound.
     */
    private DisplayImageOptions options;

    
    public BrandsRecyclerAdapter(Context context,List<Object> category_list,String CAT_ID,String CAT_NAME) 
	{
    	 this.mContext = context;
    	 this.category_list = category_list;
    	 
    	 this.CAT_ID=CAT_ID;
		 this.CAT_NAME =CAT_NAME;
		 		 
	}

    @Override
    public int getItemCount() 
    {
        return category_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 5, 10 and so on are ads, so with 11 items the ads sit at 0, 5 and 10 and
        // brands fill the other 8 slots. A list laid out in any other pattern fails at the casts
        // in onBindViewHolder.
        return (position % 5 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
    {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == MENU_ITEM_VIEW_TYPE) 
        {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bike_brand_list_item, parent, false);
            viewHolder = new MenuItemViewHolder(view);
        } 
        else 
        {
            view = LayoutInflater.from(parent.getContext())
            		.inflate(R.layout.native_express_ad_container, parent, false);
            viewHolder = new NativeExpressAdViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) 
    {
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // Declared final so the click listener below can capture this row's brand; each
                // bind sets a new listener, so a recycled holder never keeps the brand from an
                // earlier position.
                final BikeBrandListModel category = (BikeBrandListModel) category_list.get(position);
                menuItemHolder.txt_brandname.setText(category.getSubcat_name());
                menuItemHolder.txt_custcount.setText("Feedback Providers : "+category.getCustomer_count());
                
                menuItemHolder.listItemLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) 
					{
						// The count is compared as text, so only the exact string "0" blocks
						// navigation; the connectivity check runs only when the count is not "0".
						if(category.getCustomer_count().equalsIgnoreCase("0"))
						{
							AppUtils.ShowToast(mContext, mContext.getString(R.string.no_feedback_provider));
						}
						else if(AppUtils.isConnectingToInternet(mContext))
						{ 
							 // The extras carry the adapter's category together with the tapped
							 // brand's subcategory id and name.
							 Intent intent=new Intent(mContext,SubcategoryListActivity.class);
							 intent.putExtra("CAT_ID", CAT_ID);
							 intent.putExtra("CAT_NAME", CAT_NAME);
							 intent.putExtra("SUB_CAT_ID", category.getSubcat_id());
							 intent.putExtra("SUB_CAT_NAME", category.getSubcat_name());
							 mContext.startActivity(intent);
						}else{
							   	AppUtils.showCustomAlertDialog(mContext, R.drawable.ic_tower, mContext.getResources().getString(R.string.internet_alert),1);			    
						}
					}
				});
                
                // The listeners are empty, so the placeholder, caching and RGB_565 settings in
                // options decide what the logo view shows.
                ImageLoader.getInstance()
        		.displayImage(
        				category.getImgurl(),
        				menuItemHolder.imgviewbrnadlogo,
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
		        
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default:
                NativeExpressAdViewHolder nativeExpressHolder =
                        (NativeExpressAdViewHolder) holder;
                NativeExpressAdView adView =
                        (NativeExpressAdView) category_list.get(position);
                // The holder's itemView is the ad container itself; clearing it first removes an
                // ad left over from the row's previous position.
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and the same ad object may still sit in another
                // recycled container, so addView would throw IllegalStateException unless it is
                // detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);
        }
    }

    /**
     * Holds the views of a brand row; its constructor also rebuilds the adapter's shared display
     * options each time a new holder is created.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView txt_brandname,txt_custcount;
        ImageView imgviewbrnadlogo;
        LinearLayout listItemLayout;
        
        MenuItemViewHolder(View view) 
        {
            super(view);
            listItemLayout = (LinearLayout) view.findViewById(R.id.listItemLayout);
            txt_brandname = (TextView)view.findViewById(R.id.txt_brandname);
            txt_custcount = (TextView)view.findViewById(R.id.txt_custcount);
            imgviewbrnadlogo = (ImageView)view.findViewById(R.id.imgviewbrnadlogo);
            
            options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_preference_image)
			.showImageForEmptyUri(R.drawable.default_preference_image)
			.showImageOnFail(R.drawable.default_preference_image).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
            
        }
    }

    /**
     * Wraps the empty ad container; its ad view is added at bind time.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) 
        {
            super(view);
        }
    }
}
