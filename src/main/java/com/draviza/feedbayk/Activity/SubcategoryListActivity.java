package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.BrandBikeRecyclerAdapter;
import com.draviza.feedbayk.Model.BrandBikesListModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The models of one brand, started by BrandsRecyclerAdapter with CAT_ID, CAT_NAME, SUB_CAT_ID
 * (the brand) and SUB_CAT_NAME. A tapped model opens SubCategoryUserListingActivity (see
 * BrandBikeRecyclerAdapter).
 */
public class SubcategoryListActivity extends AppCompatActivity implements ActivityCallbackInterface {

    private String CAT_ID, CAT_NAME, SUB_CAT_ID, SUB_CAT_NAME;
    private RecyclerView recyclerViewModels;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategory_list_activity);

        Intent intent = getIntent();
        CAT_ID = intent.getStringExtra("CAT_ID");
        CAT_NAME = intent.getStringExtra("CAT_NAME");
        SUB_CAT_ID = intent.getStringExtra("SUB_CAT_ID");
        SUB_CAT_NAME = intent.getStringExtra("SUB_CAT_NAME");
        initView();

        if (AppUtils.isConnectingToInternet(this)) {
            new CommonAsyncTask(this, this).execute("2", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_SUB_CATEGORIES_VEHICLE, SUB_CAT_ID);
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(SUB_CAT_NAME);
        getSupportActionBar().setSubtitle(CAT_NAME);

        txtNoData = (TextView) findViewById(R.id.txtNoData);
        recyclerViewModels = (RecyclerView) findViewById(R.id.recyclerViewModels);
        recyclerViewModels.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Reply to get_sub_categories_vehicle: response_data is the brand's models.
     */
    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("response_status") == 1) {
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("response_data"));
                    List<Object> modelList = new ArrayList<Object>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        modelList.add(new BrandBikesListModel(c.getString("customer_count"), c.getString("vehicle_id"),
                                c.getString("vehicle_name"), c.getString("vehicle_desc"), c.getString("vehicle_make"),
                                c.getString("imgurl"), c.getString("review_percentage"), c.getString("performance"),
                                c.getString("fuel_efficiency"), c.getString("maintenance_cost"), c.getInt("is_image")));
                    }
                    if (modelList.size() != 0) {
                        recyclerViewModels.setAdapter(new BrandBikeRecyclerAdapter(this, modelList, CAT_ID, CAT_NAME, SUB_CAT_NAME));
                        txtNoData.setVisibility(View.GONE);
                    } else {
                        recyclerViewModels.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);
                }
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }
    }
}
