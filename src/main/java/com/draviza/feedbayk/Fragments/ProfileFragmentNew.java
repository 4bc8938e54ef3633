package com.draviza.feedbayk.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.draviza.feedbayk.Adapter.HLVAdapter;
import com.draviza.feedbayk.Adapter.ProductAdapter;
import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.Model.PriceList;
import com.draviza.feedbayk.Model.Product;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * An Activity despite its name and package: the user's reviewed vehicles, one pager tab per
 * category, and a horizontal list of the categories to add a review to. The review screens come
 * back here.
 */
public class ProfileFragmentNew extends AppCompatActivity implements ActivityCallbackInterface {

    private Toolbar toolbar;
    private TabLayout tablayout;
    private ViewPager viewpager;
    private RecyclerView recyclerview_category;
    private My_SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        preference = new My_SharedPreference(this);
        initView();
        if (AppUtils.isConnectingToInternet(this)) {
            // Case 5 sends access_key, request_type and user_id.
            new CommonAsyncTask(this, this).execute("5", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, "get_user_vehicles", preference.getuser_id());
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.profile_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        recyclerview_category = (RecyclerView) findViewById(R.id.recyclerview_category);
        recyclerview_category.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The reply's response_data has one entry per category, {cat_id, cat_name, imgurl,
     * price_list}, where price_list holds the user's vehicles of that category. The pager and the
     * category list share the order, as HLVAdapter needs.
     */
    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("response_status") == 1) {
                    List<DashboardData> category_list = new ArrayList<DashboardData>();
                    List<Product> product_list = new ArrayList<Product>();
                    JSONArray jsonArray = jsonObject.getJSONArray("response_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject category = jsonArray.getJSONObject(i);
                        String cat_name = category.getString("cat_name");
                        category_list.add(new DashboardData(category.getString("cat_id"), cat_name, category.getString("imgurl")));
                        ArrayList<PriceList> price_list = new ArrayList<PriceList>();
                        JSONArray vehicles = category.getJSONArray("price_list");
                        for (int j = 0; j < vehicles.length(); j++) {
                            JSONObject vehicle = vehicles.getJSONObject(j);
                            price_list.add(new PriceList(cat_name, vehicle.getString("vehicle_id"),
                                    vehicle.getString("vehicle_brand"), vehicle.getString("vehicle_name"),
                                    vehicle.getString("chat_price"), vehicle.getString("status"),
                                    vehicle.getString("fuel_efficiency"), vehicle.getString("performance"),
                                    vehicle.getString("maintenance_cost"), vehicle.getString("default_feedback"),
                                    vehicle.getString("camera"), vehicle.getString("battery")));
                        }
                        product_list.add(new Product(cat_name, price_list));
                    }
                    viewpager.setAdapter(new ProductAdapter(getSupportFragmentManager(), product_list));
                    tablayout.setupWithViewPager(viewpager);
                    recyclerview_category.setAdapter(new HLVAdapter(this, category_list, product_list));
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
