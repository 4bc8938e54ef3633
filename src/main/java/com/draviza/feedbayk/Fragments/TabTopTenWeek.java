/*
 * Shows a top-ten leaderboard requested with AppConstant.TOP_TEN_WEEK. onCreateView binds the
 * podium views, builds the image options and starts one CommonAsyncTask whose reply goes to
 * getResultBack. That method parses response_data with Gson twice: once into the static posts
 * list, which feeds the three podium slots by index, and once into a working copy that drops one
 * head entry per filled slot before it backs the ListView. A reply with the wrong status or
 * message shows the empty layout; exceptions go to FirebaseCrash.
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

public class TabTopTenWeek extends Fragment implements ActivityCallbackInterface {

    View rootView;
    ListView listView;
    private My_SharedPreference preference;
    /**
     * Public and static, so the latest parsed list is shared across all instances of this class
     * and replaced by each new reply.
     */
    public static List<TopTen> posts;
    private RelativeLayout no_data_layout, with_data_layout;
    /**
     * This fragment itself, given to CommonAsyncTask so the reply returns to getResultBack.
     */
    ActivityCallbackInterface callbackInterface;
    TextView owner1;
    TextView owned1;
    TextView owner2, owner3, owned2, owned3;
    AccountImageView accountimageView1, accountimageView2, accountimageView3;
    private DisplayImageOptions options;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_leader_row, container, false);
        owned1 = (TextView) rootView.findViewById(R.id.owned1);
        owned2 = (TextView) rootView.findViewById(R.id.owned2);
        owned3 = (TextView) rootView.findViewById(R.id.owned3);
        owner3 = (TextView) rootView.findViewById(R.id.owner3);
        owner2 = (TextView) rootView.findViewById(R.id.owner2);
        owner1 = (TextView) rootView.findViewById(R.id.owner1);
        accountimageView1 = (AccountImageView) rootView.findViewById(R.id.accountimageView1);
        accountimageView2 = (AccountImageView) rootView.findViewById(R.id.accountimageView2);
        accountimageView3 = (AccountImageView) rootView.findViewById(R.id.accountimageView3);
        preference = new My_SharedPreference(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView1);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);
        callbackInterface = this;
        // The default image covers the loading, empty-URL and failed cases; results are cached in
        // memory and on disk and decoded as RGB_565, at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image)
                .showImageOnFail(R.drawable.default_preference_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Runs each time the view is created, so recreating the view repeats the request; no user
        // id is included.
        new CommonAsyncTask(getActivity(), callbackInterface).execute("41", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.TOP_TEN_WEEK);
        return rootView;
    }

    @Override
    public void getResultBack(String result) {
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // The reply counts as data only when the status is 1 and the message equals "Data
                // found." exactly; anything else swaps to the no-data layout.
                if (jsonObject.getInt("response_status") == 1 && jsonObject.getString("response_msg").equals("Data found.")) {
                    Gson gson = new Gson();

                    Type type = new TypeToken<List<TopTen>>() {
                    }.getType();
                    posts = gson.fromJson(jsonObject.getJSONArray("response_data").toString(), type);
                    List<TopTen> listPosts;
                    // A second, independent parse, so trimming listPosts never shifts the indexes
                    // read from posts.
                    listPosts = gson.fromJson(jsonObject.getJSONArray("response_data").toString(), type);

                    // The second entry is written to owner1 and owned1 and loads into
                    // accountimageView2, while the first entry below goes to owner2 and owned2
                    // with accountimageView1.
                    if (posts.size() >= 2) {
                        owner1.setText(posts.get(1).getUser_name());
                        owned1.setText(posts.get(1).getCategory_name());
                        ImageLoader.getInstance().displayImage(posts.get(1).getCategory_image(), accountimageView2, options);
                        listPosts.remove(0);
                    }
                    // Each size guard protects the get calls; a single entry fills only this slot
                    // and leaves listPosts empty after one removal.
                    if (posts.size() >= 1) {
                        owner2.setText(posts.get(0).getUser_name());
                        owned2.setText(posts.get(0).getCategory_name());
                        ImageLoader.getInstance().displayImage(posts.get(0).getCategory_image(), accountimageView1, options);
                        listPosts.remove(0) ;
                    }
                    // The third slot is filled only when at least three entries exist, removing
                    // the last head entry before the list is built.
                    if (posts.size() >= 3) {
                        owner3.setText(posts.get(2).getUser_name());
                        owned3.setText(posts.get(2).getCategory_name());
                        ImageLoader.getInstance().displayImage(posts.get(2).getCategory_image(), accountimageView3, options);
                        listPosts.remove(0) ;
                    }
                    // With an empty response_data array the adapter receives an empty list and
                    // neither layout's visibility is changed.
                    TopTenAdapter topTenAdapter = new TopTenAdapter(getActivity(), 1, listPosts);
                    listView.setAdapter(topTenAdapter);

                } else {
                    with_data_layout.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            } else {
                // A null result shows the generic error dialog without touching the podium or the
                // list.
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } catch (Exception e) {
            // Any exception, such as a missing key or a JSON type mismatch, is reported and
            // otherwise ignored, leaving the views as they were.
            FirebaseCrash.report(e);
        }


    }


}
