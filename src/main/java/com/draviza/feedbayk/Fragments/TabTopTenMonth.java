/*
 * Shows a top-ten leaderboard requested with AppConstant.TOP_TEN_MONTH through one CommonAsyncTask
 * started in onCreateView. getResultBack parses the reply with Gson into TopTen objects. The first
 * three entries fill three fixed podium slots with a user name, a category name and a category
 * image, and the entries left after those go to the ListView through TopTenAdapter. posts is
 * static, so its most recently parsed value is shared by every instance of this class. Exceptions
 * thrown while handling the reply are reported to FirebaseCrash instead of being shown to the
 * user.
 */
package com.draviza.feedbayk.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.TopTenAdapter;
import com.draviza.feedbayk.Model.TopTen;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AccountImageView;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class TabTopTenMonth extends Fragment implements ActivityCallbackInterface{

	 View rootView;
     ListView listView;
    private My_SharedPreference preference;
    /**
     * Public and static, this holds the full parsed list from the latest reply and is reassigned
     * on each reply, so any other reader sees whichever reply came last.
     */
    public static List<TopTen> posts;
    private RelativeLayout no_data_layout, with_data_layout;
    /**
     * Points to this fragment and is handed to CommonAsyncTask as the target for the reply.
     */
    ActivityCallbackInterface callbackInterface;

    TextView owner1,owner2, owner3,owned1,owned2, owned3;
    AccountImageView accountimageView1, accountimageView2,accountimageView3;
    private DisplayImageOptions options;
	@Override

public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  rootView = inflater.inflate(R.layout.tab_leader_row, container, false);
      preference = new My_SharedPreference(getActivity());
        listView=(ListView)rootView.findViewById(R.id.listView1);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);
        callbackInterface=this;
        // Each image shows the default picture while loading, for an empty URL and on failure, and
        // is cached both in memory and on disk; RGB_565 stores two bytes per pixel.
        options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_preference_image)
            .showImageForEmptyUri(R.drawable.default_preference_image)
            .showImageOnFail(R.drawable.default_preference_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        owned1=(TextView)rootView.findViewById(R.id.owned1);
       owned2=(TextView)rootView.findViewById(R.id.owned2) ;
       owned3=(TextView)rootView.findViewById(R.id.owned3) ;
       owner3=(TextView)rootView.findViewById(R.id.owner3) ;
       owner2 =(TextView)rootView.findViewById(R.id.owner2) ;
       owner1= (TextView)rootView.findViewById(R.id.owner1) ;
        accountimageView1=(AccountImageView)rootView.findViewById(R.id.accountimageView1) ;
        accountimageView2=(AccountImageView)rootView.findViewById(R.id.accountimageView2) ;
        accountimageView3=(AccountImageView)rootView.findViewById(R.id.accountimageView3) ;


        // The request starts on every view creation; unlike the request tabs, no user id is sent.
        new CommonAsyncTask(getActivity(), callbackInterface).execute("42", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.TOP_TEN_MONTH);
   return rootView;
    }

    @Override
    public void getResultBack(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // Both conditions must hold, including the exact message text "Data found."; any
                // other reply shows the empty layout.
                if (jsonObject.getInt("response_status") == 1 && jsonObject.getString("response_msg").equals("Data found.")) {
                    Gson gson = new Gson();

                    Type type = new TypeToken<List<TopTen>>() {}.getType();

                    posts=gson.fromJson(jsonObject.getJSONArray("response_data").toString(), type);
                    List<TopTen> listPosts;
                    // Parsed a second time so that listPosts is a separate list. Removing entries
                    // from it leaves posts untouched for the slot lookups below.
                    listPosts = gson.fromJson(jsonObject.getJSONArray("response_data").toString(), type);


                   // Slot mapping: the second entry fills owner1 and owned1 with image
                   // accountimageView2, the first entry fills owner2 and owned2 with
                   // accountimageView1, and the third entry fills owner3 and owned3 with
                   // accountimageView3.
                   if (posts.size()>=2){
                       owner1.setText(posts.get(1).getUser_name());
                       owned1.setText(posts.get(1).getCategory_name());
                       ImageLoader.getInstance().displayImage(posts.get(1).getCategory_image(), accountimageView2,options);
                       // Each filled slot drops one head entry from listPosts. With 10 entries, the
                       // list shows the 7 that follow the top three.
                       listPosts.remove(0) ;}
                    // Each guard checks the size of posts, so a short list never reads past its
                    // end; with 2 entries only the first two blocks run, listPosts ends up empty,
                    // and the ListView shows no rows.
                    if (posts.size()>=1){
                        owner2.setText(posts.get(0).getUser_name());
                        owned2.setText(posts.get(0).getCategory_name()) ;
                        ImageLoader.getInstance().displayImage(posts.get(0).getCategory_image(), accountimageView1,options);
                        listPosts.remove(0) ;}
                    if (posts.size()>=3){
                        owner3.setText(posts.get(2).getUser_name());
                        owned3.setText(posts.get(2).getCategory_name());
                        ImageLoader.getInstance().displayImage(posts.get(2).getCategory_image(), accountimageView3,options);
                        listPosts.remove(0) ;}

                   // With an empty response_data array no slot is filled and the adapter gets an
                   // empty list; the with-data and no-data layouts are not changed on this path.
                   TopTenAdapter topTenAdapter=new TopTenAdapter(getActivity(),1,listPosts);
                    listView.setAdapter(topTenAdapter);

                }else{
                    with_data_layout.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            } else {
                // A null result shows the generic error dialog, and the podium and list keep
                // whatever they held before.
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } catch (Exception e) {
            // The exception is only reported, with no dialog, so the views stay as they were
            // before this reply.
            FirebaseCrash.report(e);
        }

    }
}
