/*
 * Collects a user's review of one vehicle: the user picks a brand, then a model, types a
 * registration number, picks a fuel type (cars only) and gives three star ratings before
 * submitting. Three server requests run in a chain. Creating the screen loads the brands, choosing
 * a brand loads that brand's models, and confirming the submit dialog sends the review. Every
 * answer comes back through getResultBack, which picks its parser from the shared OPERATION_CODE
 * field, so that field is set just before each request starts. The category name from the
 * launching intent sets the labels and shows the fuel and earnings sections only for cars.
 */
package com.draviza.feedbayk.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.SpinnerAdapter;
import com.draviza.feedbayk.Adapter.SpinnerAdapter_BikeModel;
import com.draviza.feedbayk.Adapter.SpinnerFuel;
import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.Model.CategoryVehicle;
import com.draviza.feedbayk.Model.SpinnerBikeBrandModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.Alerter;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.FinishAcivityCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own click, rating and network-result listener, so every button, rating bar and
 * request in the form reports back to this one instance.
 */
public class ProfileAddReviewActivity extends AppCompatActivity implements View
        .OnClickListener, ActivityCallbackInterface, RatingBar
        .OnRatingBarChangeListener, FinishAcivityCallback {
    private FirebaseAnalytics mFirebaseAnalytics;

    private TextView txt_revenue_program, lablelVehicleInformation, lablelVehicleBrand,
            lablelVehicleRegistrationNumber;
    private EditText edittext_bike_number;
    private Button btn_ok;
    private LinearLayout linearFuel,earningLayout;
    private Spinner spinner_bike_brand, spinner_bike_model, spinner_bike_fuel;
    /**
     * Holds this activity as the result callback so anonymous listeners can hand it to
     * CommonAsyncTask without writing ProfileAddReviewActivity.this each time.
     */
    private ActivityCallbackInterface callbackInterface;
    private My_SharedPreference preference;
    /**
     * The three rating strings start at "0.0", which onClick treats as "not rated yet".
     * VEHIICLE_ID stays null until a model is chosen and is reset to null whenever the model list
     * is rebuilt or cleared.
     */
    private String VEHIICLE_ID, SUB_CAT_ID, CAT_ID, CAT_NAME,
            PERFORMANCE_RATING = "0.0", FUEL_EFFICIENCY_RATING = "0.0", MAINTENANCE_COST_RATING = "0.0", cleverTapBikeBrand, cleverTapBikeModel;
    private List<SpinnerBikeBrandModel> bikeBrandList;
    private List<CategoryVehicle> CategoryVehicle_list;
    private RatingBar ratingBarMaintenanceCost, ratingBarFuelEfficiency, ratingBarPerformance;
    /**
     * Tells getResultBack which request the next response belongs to: 1 is the brand list, 2 is a
     * brand's models and 3 is the review submit.
     */
    private int OPERATION_CODE;
    private SpinnerAdapter adapter;
    private SpinnerAdapter_BikeModel bikeModelAdapter;
    private ScrollView scrollView1;
    private ArrayList<String> arrayListFuel;
    private TextView lablelVehicleModel, lablelVehicleFuel, lablelVehicleRating;
    /**
     * The model chosen last; after a successful submit its make and name are sent to analytics.
     */
    private CategoryVehicle categoryVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        callbackInterface = this;
        preference = new My_SharedPreference(this);
        setContentView(R.layout.profile_select_bike_new);
        // initViews must run before the first request because it reads CAT_ID from the intent, and
        // that request sends CAT_ID.
        initViews();
        if (AppUtils.isConnectingToInternet(this)) {
            OPERATION_CODE = 1;
            // Asks for the sub-categories of CAT_ID. On success getResultBack case 1 turns them
            // into the brand spinner's entries.
            new CommonAsyncTask(this, this).execute("1", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_SUB_CATEGORIES, CAT_ID);
        } else {
            AppUtils.showCustomAlertDialog(this,
                    R.drawable.ic_tower,
                    getResources().getString(R.string.internet_alert), 1);
        }
        // Each brand selection fetches that brand's models. A Spinner also reports its first
        // selection once an adapter is set, so the first brand's models load without a tap.
        spinner_bike_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerBikeBrandModel brand = bikeBrandList.get(i);
                SUB_CAT_ID = brand.getSubcatID();
                if (AppUtils.isConnectingToInternet(ProfileAddReviewActivity.this)) {
                    OPERATION_CODE = 2;
                    new CommonAsyncTask(ProfileAddReviewActivity.this, callbackInterface).execute("2",
                            AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_SUB_CATEGORIES_VEHICLE, brand.getSubcatID(), "1");
                    // The brand name is kept only when the model request actually starts. Without
                    // a connection the previous brand name stays.
                    cleverTapBikeBrand = brand.getVehicleName();
                } else {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this,
                            R.drawable.ic_tower,
                            getResources().getString(R.string.internet_alert), 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_bike_model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes CategoryVehicle_list directly, which works because
                // bikeModelAdapter is built on that same list.
                CategoryVehicle vehicle = CategoryVehicle_list.get(i);
                categoryVehicle = CategoryVehicle_list.get(i);
                VEHIICLE_ID = vehicle.getVehicle_id();
                cleverTapBikeModel = vehicle.getVehicle_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        String msg = getResources().getString(R.string.add_review_tips);
        // Shows the review tips for 60000 ms, one minute, via Alerter.
        showAlert(msg);
    }

    private void showAlert(String msg) {
        Alerter.create(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setDuration(60000)
                .setText(msg)
                .show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.missing_report, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen, then ProfileFragmentNew is started. A
        // successful submit and the toolbar home button both leave through this same path.
        super.onBackPressed();
        startActivity(new Intent(this, ProfileFragmentNew.class));
        finish();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Shows the up arrow, and onOptionsItemSelected routes its click to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        scrollView1 = findViewById(R.id.scrollView1);
        ratingBarPerformance = findViewById(R.id.ratingBarPerformance);
        ratingBarFuelEfficiency = findViewById(R.id.ratingBarFuelEfficiency);
        ratingBarMaintenanceCost = findViewById(R.id.ratingBarMaintenanceCost);
        // All three bars share one listener, and onRatingChanged tells them apart by view id.
        ratingBarPerformance.setOnRatingBarChangeListener(this);
        ratingBarFuelEfficiency.setOnRatingBarChangeListener(this);
        ratingBarMaintenanceCost.setOnRatingBarChangeListener(this);
        spinner_bike_brand = (Spinner) findViewById(R.id.spinner_bike_brand);
        spinner_bike_model = (Spinner) findViewById(R.id.spinner_bike_model);
        spinner_bike_fuel = (Spinner) findViewById(R.id.spinner_bike_fuel);
        arrayListFuel = new ArrayList<>();
        // The empty first entry means "no fuel chosen". For cars onClick refuses to submit while
        // it is selected, and for other categories it is the value that gets sent.
        arrayListFuel.add("");
        arrayListFuel.add("Petrol");
        arrayListFuel.add("Diesel");
        arrayListFuel.add("CNG");
        arrayListFuel.add("Hybrid");
        SpinnerFuel adapterFuel = new SpinnerFuel(this, R.layout.spinner_item, arrayListFuel);
        spinner_bike_fuel.setAdapter(adapterFuel);
        edittext_bike_number = (EditText) findViewById(R.id.edittext_bike_number);
        lablelVehicleInformation = (TextView) findViewById(R.id.lablelVehicleInformation);
        lablelVehicleBrand = (TextView) findViewById(R.id.lablelVehicleBrand);
        lablelVehicleModel = (TextView) findViewById(R.id.lablelVehicleModel);
        linearFuel = (LinearLayout) findViewById(R.id.linearFuel);
        lablelVehicleFuel = (TextView) findViewById(R.id.lablelVehicleFuel);
        txt_revenue_program = (TextView) findViewById(R.id.txt_revenue_program);
        txt_revenue_program.setOnClickListener(this);
        lablelVehicleRegistrationNumber = (TextView) findViewById(R.id.lablelVehicleRegistrationNumber);
        lablelVehicleRating = (TextView) findViewById(R.id.lablelVehicleRating);
        // AllCaps upper-cases the registration number as it is typed, so "ka01" is stored as
        // "KA01".
        edittext_bike_number.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        bikeBrandList = new ArrayList<SpinnerBikeBrandModel>();
        CategoryVehicle_list = new ArrayList<CategoryVehicle>();
        // Both adapters wrap the lists that getResultBack fills later. They are attached to the
        // spinners only once a response brings entries.
        adapter = new SpinnerAdapter(this, R.layout.spinner_item, bikeBrandList);
        bikeModelAdapter = new SpinnerAdapter_BikeModel(this, R.layout.spinner_item, CategoryVehicle_list);
        earningLayout=findViewById(R.id.earningLayout);
        Intent intent = getIntent();
        if (intent != null) {
            CAT_ID = intent.getExtras().getString("CAT_ID");
            CAT_NAME = intent.getExtras().getString("CAT_NAME");
            // The check ignores case, so "Car", "car" and "CAR" all show the earnings section.
            if(CAT_NAME.equalsIgnoreCase("Car")){
                earningLayout.setVisibility(View.VISIBLE);
            }else {
                earningLayout.setVisibility(View.GONE);
            }
            // The labels take the category name as a prefix. For example, "Bike" yields "Bike
            // Details", "Bike Brand" and "Bike Ratings".
            getSupportActionBar().setTitle(CAT_NAME+ " Details");
            lablelVehicleInformation.setText(CAT_NAME + " Information");
            lablelVehicleBrand.setText(CAT_NAME + " Brand");
            lablelVehicleModel.setText(CAT_NAME + " Model");
            lablelVehicleRegistrationNumber.setText(CAT_NAME + " Registration Number");
            lablelVehicleRating.setText(CAT_NAME + " Ratings");
            // Only cars get the fuel type row, and onClick requires a fuel choice only when this
            // same car check holds.
            if(CAT_NAME.equalsIgnoreCase("car")){
                lablelVehicleFuel.setVisibility(View.VISIBLE);
                linearFuel.setVisibility(View.VISIBLE);
                lablelVehicleFuel.setText("Fuel Type");
            }else {
                lablelVehicleFuel.setVisibility(View.GONE);
                linearFuel.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, "Intent Null", 1);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_revenue_program:
                // The revenue-sharing screen opens only with a connection. Otherwise the
                // no-internet alert is shown instead.
                if (AppUtils.isConnectingToInternet(ProfileAddReviewActivity.this)) {
                    startActivity(new Intent(ProfileAddReviewActivity.this,RevenuSharingActivity.class));
                } else {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this,
                            R.drawable.ic_tower,
                            getResources().getString(R.string.internet_alert), 1);
                }
                break;
            case R.id.btn_ok:
                // The checks run in this order: registration number, fuel type for cars,
                // performance, fuel efficiency, maintenance cost, then connectivity. The first one
                // that fails shows its alert and nothing is sent.
                if (AppUtils.isEmpty(edittext_bike_number)) {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this, R.drawable.ic_info, getResources().getString(R.string.bike_number_empty), 1);
                } else if(CAT_NAME.equalsIgnoreCase("car") && spinner_bike_fuel.getSelectedItem().toString().isEmpty()) {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this, R.drawable.ic_info, "Please select fuel type.", 1);
                }else if (PERFORMANCE_RATING.equalsIgnoreCase("0.0")) {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this, R.drawable.ic_info, "Please enter performance rating.", 1);
                    // post runs the scroll after the current layout pass, so fullScroll moves to
                    // the bottom of the form once the alert is up. Only the missing performance
                    // rating triggers this scroll.
                    scrollView1.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView1.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (FUEL_EFFICIENCY_RATING.equalsIgnoreCase("0.0")) {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this, R.drawable.ic_info, "Please enter fuel efficiency rating.", 1);
                }else if (MAINTENANCE_COST_RATING.equalsIgnoreCase("0.0")) {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this, R.drawable.ic_info, "Please enter maintenance cost rating.", 1);
                } else if (AppUtils.isConnectingToInternet(this)) {
                    // Passing every check only opens the confirmation dialog. The review is sent
                    // from that dialog's OK button.
                    showCustomLoginDialog("We are verifying your details,\nbut still you can respond to feedback request", getResources().getString(R.string.app_name));
                } else {
                    AppUtils.showCustomAlertDialog(ProfileAddReviewActivity.this,
                            R.drawable.ic_tower,
                            getResources().getString(R.string.internet_alert), 1);
                }
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
            case R.id.ratingBarPerformance:
                // String.valueOf on the float gives strings like "3.5" or "4.0". Clearing a bar
                // back to zero gives "0.0", which counts as unrated again.
                PERFORMANCE_RATING = String.valueOf(rating);
                break;
            case R.id.ratingBarFuelEfficiency:
                FUEL_EFFICIENCY_RATING = String.valueOf(rating);
                break;
            case R.id.ratingBarMaintenanceCost:
                MAINTENANCE_COST_RATING = String.valueOf(rating);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ((item.getItemId())) {
            // Opens the missing-vehicle report and closes this form, so any review in progress is
            // dropped.
            case R.id.action_missing:
                startActivity(new Intent(this, MissingVehicleActivity.class));
                finish();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void getResultBack(String response) {
        // Every response is read the same way: an int "response_status" where 1 means success,
        // "response_data" holding the payload and "response_msg" holding the text to show. A null
        // response gets the generic error message. Any JSON exception is reported to FirebaseCrash
        // and also gets the generic message.
        switch (OPERATION_CODE) {
            case 1:
                if (response != null) {
                    try {
                        JSONObject respObject = new JSONObject(response);
                        int responseStatus = respObject.getInt("response_status");
                        if (responseStatus == 1) {
                            JSONArray jsonArray = null;
                            // Reading response_data with getString and then parsing it accepts
                            // both a real JSON array and a string that contains one.
                            jsonArray = new JSONArray(respObject.getString("response_data"));
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    SpinnerBikeBrandModel spinnerBikeBrandModel = new SpinnerBikeBrandModel(c.getString("subcat_id"), c.getString("subcat_name"));
                                    bikeBrandList.add(spinnerBikeBrandModel);
                                }
                                // The adapter is attached only when at least one brand arrives. An
                                // empty array leaves the brand spinner empty and shows no message.
                                spinner_bike_brand.setAdapter(adapter);
                            }
                        } else {
                            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, respObject.getString("response_msg"), 1);
                        }
                    } catch (Exception e) {
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }
                break;
            case 2:
                if (response != null) {
                    try {
                        JSONObject respObject = new JSONObject(response);
                        int responseStatus = respObject.getInt("response_status");
                        if (responseStatus == 1) {
                            // The models from the previous brand are cleared before the new ones
                            // are added, so the list only ever holds one brand's models, and its
                            // model is no longer the one chosen.
                            CategoryVehicle_list.clear();
                            bikeModelAdapter.notifyDataSetChanged();
                            VEHIICLE_ID = null;
                            // Rebuilding the list from scratch means a brand with an empty array
                            // leaves no models and VEHIICLE_ID stays null.
                            JSONArray jsonArray = new JSONArray(respObject.getString("response_data"));
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String vehicleId = c.getString("vehicle_id");
                                    String vehicleName = c.getString("vehicle_name");
                                    String vehicleDesc = c.getString("vehicle_desc");
                                    String vehicleMake = c.getString("vehicle_make");
                                    CategoryVehicle categoryVehicle = new CategoryVehicle(vehicleId, vehicleName, vehicleDesc, vehicleMake);
                                    CategoryVehicle_list.add(categoryVehicle);
                                }
                                // Re-attaching the adapter puts the spinner back on its first
                                // model. The model listener then sets VEHIICLE_ID and
                                // categoryVehicle for the new brand.
                                spinner_bike_model.setAdapter(bikeModelAdapter);
                            }
                        } else {
                            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, respObject.getString("response_msg"), 1);
                            // On a failed status the model list is emptied and the adapter is
                            // told, so the spinner stops showing the previous brand's models and
                            // none of them stays chosen.
                            CategoryVehicle_list.clear();
                            bikeModelAdapter.notifyDataSetChanged();
                            VEHIICLE_ID = null;
                            // Sets the title shown above the model choices while the list is
                            // empty.
                            spinner_bike_model.setPrompt("Pick One");
                        }
                    } catch (Exception e) {
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }
                break;
            case 3:
                if (response != null) {
                    try {
                        JSONObject respObject = new JSONObject(response);
                        int responseStatus = respObject.getInt("response_status");
                        if (responseStatus == 1) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Bike_Brand", cleverTapBikeBrand);
                            map.put("Bike_model", cleverTapBikeModel);
                            // On success the server's message is shown as a toast before the
                            // screen is left.
                            AppUtils.ShowToast(this, respObject.getString("response_msg"));
                            Bundle bundle = new Bundle();
                            // categoryVehicle holds the model selected when the review was sent.
                            // Its make and model name go to Firebase Analytics as a SELECT_CONTENT
                            // event.
                            bundle.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, categoryVehicle.getVehicle_make());
                            bundle.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, categoryVehicle.getVehicle_name());
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            // Leaves through onBackPressed, the same route as the back button, so
                            // the user returns to ProfileFragmentNew.
                            onBackPressed();
                        } else {
                            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, respObject.getString("response_msg"), 1);
                        }
                    } catch (Exception e) {
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }
                break;
        }
    }

    @Override
    public void finishActivity() {
        // Called through FinishAcivityCallback. It reports RESULT_OK to whichever screen started
        // this one and then closes this one.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Builds a dialog from the custom_notification layout that cannot be cancelled by back or an
     * outside tap, so OK is the only way to close it. Because of that, a review that passed the
     * checks in onClick is always sent.
     */
    public void showCustomLoginDialog(String message, String title_text) {
        View layout = LayoutInflater.from(this).inflate(R.layout.custom_notification, null);
        final AlertDialog internet_dialog = new AlertDialog.Builder(this).create();
        internet_dialog.setCancelable(false);
        Button btn_positive, btn_negative;
        TextView messageTextView, dialogtextView;
        messageTextView = (TextView) layout.findViewById(R.id.textView2);
        dialogtextView = (TextView) layout.findViewById(R.id.dialog_text);
        btn_positive = (Button) layout.findViewById(R.id.btn_positive);
        btn_negative = (Button) layout.findViewById(R.id.btn_negative);
        dialogtextView.setText(title_text);
        messageTextView.setText(message);
        internet_dialog.setView(layout);
        // INVISIBLE hides the second button but keeps its space, so the OK button keeps its place
        // in the layout.
        btn_negative.setVisibility(View.INVISIBLE);
        btn_positive.setText("Ok");
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internet_dialog.dismiss();
                // The code is set before the task starts so its response is parsed by case 3 of
                // getResultBack.
                OPERATION_CODE = 3;
                // Sends the user id, the chosen model, brand and category ids, the registration
                // number, the fixed value "10", the three rating strings and the fuel text. The
                // fuel text stays the empty first entry for categories other than cars.
                new CommonAsyncTask(ProfileAddReviewActivity.this, callbackInterface).execute("6",
                        AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.SET_FEEDBACK_VEHICLE, preference.getuser_id(), VEHIICLE_ID, SUB_CAT_ID, CAT_ID, edittext_bike_number.getText().toString(), "10",
                        PERFORMANCE_RATING, FUEL_EFFICIENCY_RATING, MAINTENANCE_COST_RATING, spinner_bike_fuel.getSelectedItem().toString());
            }
        });
        internet_dialog.show();
    }

}
