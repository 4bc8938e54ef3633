/*
 * Fetches the owners of one vehicle model from the server and lists them. onCreate reads the
 * extras and builds the toolbar, then picks one of two request cases by sign-in state. The reply
 * comes back in getResultBack, which parses each row into a BikeListing. It hands the list, with
 * the category and name extras, to BikeListingAdapter. Offline, no request is made and only the
 * connection alert shows.
 */
package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.BikeListingAdapter;
import com.draviza.feedbayk.Model.BikeListing;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The owners of one model, started by BrandBikeRecyclerAdapter with CAT_ID, CAT_NAME, Sub_CAT_ID
 * (the model's vehicle id), SUB_CAT_NAME (the brand) and MODEL_NAME. Each row's request button is
 * handled by BikeListingAdapter, which opens ChatActivity when the server opens a chat.
 */
public class SubCategoryUserListingActivity extends AppCompatActivity implements ActivityCallbackInterface {

    /** request_type of cases 10 (with the user id) and 19 (signed out). */
    private static final String GET_ALL_USER_LIST_FOR_VEHICLE = "get_all_user_list_for_vehicle";

    /**
     * CAT_ID and CAT_NAME are not used on this screen except to be passed to BikeListingAdapter.
     */
    private String CAT_ID, CAT_NAME, VEHICLE_ID, SUB_CAT_NAME, MODEL_NAME;
    private My_SharedPreference preference;
    private ListView listViewUsers;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_category_user_listing_activity);
        preference = new My_SharedPreference(this);

        Intent intent = getIntent();
        CAT_ID = intent.getStringExtra("CAT_ID");
        CAT_NAME = intent.getStringExtra("CAT_NAME");
        VEHICLE_ID = intent.getStringExtra("Sub_CAT_ID");
        SUB_CAT_NAME = intent.getStringExtra("SUB_CAT_NAME");
        MODEL_NAME = intent.getStringExtra("MODEL_NAME");
        initView();

        // Signed-in users also send their id, so the server can fill is_request_sent and
        // is_in_contact for them.
        if (!AppUtils.isConnectingToInternet(this)) {
            // The connection is checked first. Offline, no request starts, getResultBack is never
            // called, and the list gets no adapter.
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        } else if (!"0".equals(preference.getIsLoggedIn())) {
            // Any stored login value other than "0", including null, counts as signed in and adds
            // the user id as the last argument.
            new CommonAsyncTask(this, this).execute("10", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, GET_ALL_USER_LIST_FOR_VEHICLE, VEHICLE_ID, preference.getuser_id());
        } else {
            // Case 19 differs from case 10 only in leaving out the user id.
            new CommonAsyncTask(this, this).execute("19", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, GET_ALL_USER_LIST_FOR_VEHICLE, VEHICLE_ID);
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
        // The model name is the title and the brand the subtitle, both straight from the extras.
        getSupportActionBar().setTitle(MODEL_NAME);
        getSupportActionBar().setSubtitle(SUB_CAT_NAME);

        txtNoData = (TextView) findViewById(R.id.txtNoData);
        listViewUsers = (ListView) findViewById(R.id.listViewUsers);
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
     * response_data is the list of owners of the model. No owners shows no_feedback_provider.
     */
    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Starts empty, so a status other than 1 falls through to the no-owners view
                // rather than to an error.
                List<BikeListing> userList = new ArrayList<BikeListing>();
                if (jsonObject.getInt("response_status") == 1) {
                    // response_data is read as a string and parsed again. This accepts either a
                    // JSON array or a string holding array text; anything else throws.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("response_data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // Every key must be present in every row. One missing key throws, so the
                        // whole list is discarded and the generic error shows. The four getInt
                        // fields take numbers or numeric strings.
                        userList.add(new BikeListing(c.getString("name"), c.getString("social_pic_url"), c.getString("is_verified"),
                                c.getString("chat_count"), c.getString("upvotes"), c.getString("charges"), c.getString("user_id"),
                                c.getInt("is_fev"), c.getInt("vehicle_id"), c.getInt("is_request_sent"), c.getString("last_seen"),
                                c.getInt("is_in_contact")));
                    }
                }
                // An empty array with status 1 ends in the same no-data branch as a failed status.
                if (userList.size() != 0) {
                    BikeListingAdapter adapter = new BikeListingAdapter(this, R.layout.sub_category_user_item, userList,
                            CAT_ID, CAT_NAME, SUB_CAT_NAME, MODEL_NAME);
                    // Brand and model names for the request analytics of bikes and cars.
                    adapter.setCategoryName(SUB_CAT_NAME);
                    // These setters run before the adapter is attached to the list, so the values
                    // are in place before any row is drawn.
                    adapter.setSubCategoryName(MODEL_NAME);
                    listViewUsers.setAdapter(adapter);
                    txtNoData.setVisibility(View.GONE);
                } else {
                    // The list is hidden so that the no-data text takes its place.
                    listViewUsers.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Also reached when a row holds a value that cannot be read as an int for one of
                // the getInt fields.
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } else {
            // A null result gets the same generic message as a reply that fails to parse.
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }
    }
}
