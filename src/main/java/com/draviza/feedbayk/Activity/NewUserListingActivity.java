/*
 * Shows a searchable, ranked list of users for one category and lets the user send a request to
 * one of them. onCreate picks one of several fetch variants from the intent extras, the login flag
 * and the stored filter flag, and CommonAsyncTask returns the reply to getResultBack.
 * getResultBack either starts a Paytm payment, confirms a payment, or parses users into
 * category_list and ranks them with getSortedList into tempList, which the search box then narrows
 * through filter. When a row asks to send a request, sendRequestCallback stores that row in the
 * temp fields, so a later location fix or permission result can still send it with
 * MakeRequestTaskNew.
 */
package com.draviza.feedbayk.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draviza.feedbayk.Adapter.BottomSheetAdapter;
import com.draviza.feedbayk.Adapter.UserListingAdapter;
import com.draviza.feedbayk.Model.AllUsersModel;
import com.draviza.feedbayk.Model.MutualContact;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.MakeRequestTaskNew;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.CustomDialogClickListner;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.draviza.feedbayk.callbacks.PermissionDialogCallBack;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.crash.FirebaseCrash;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own listener for the async tasks, dialogs, list adapter, permission prompts
 * and the location library, so each of those results comes back into a method of this class.
 */
public class NewUserListingActivity extends AppCompatActivity implements View.OnClickListener, ActivityCallbackInterface, IdialogClickListner, CustomDialogClickListner, UserListingAdapter.SendRequestCallFromAdapter, PermissionDialogCallBack, AppUtils.RetryPermission, RecyclerView.OnScrollChangeListener, OnLocationUpdatedListener {

    /**
     * Read from the intent extras in initView, used as the toolbar title and passed on to
     * FilterActivityNew.
     */
    private String CAT_NAME;
    /**
     * Replaced by a new UserListingAdapter each time the list is parsed or the search text
     * changes, never updated in place.
     */
    private RecyclerView.Adapter adapter;
    private My_SharedPreference preference;
    private RelativeLayout no_data_layout;
    /**
     * Category id read in initView and sent with every list fetch in onCreate; also forwarded to
     * FilterActivityNew.
     */
    private String CAT_ID;
    /**
     * Step between ad slots in the list, shared by the ad helpers below.
     */
    public static final int ITEMS_PER_AD = 4;
    /**
     * Ad height in dp handed to AdSize.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 100;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    /**
     * The permission dialogs hand these codes back to the switch statements below.
     */
    public final int RequestLocationPermissionCode = 1;
    /**
     * Used as the request code for the contacts permission and also passed to the dialogs, which
     * hand it back to onOkClicked(int), onCancelClicked(int) and retryPermission.
     */
    private final int RequestContactPermissionCode = 2;
    private RecyclerView userListRecyclerView;
    /* List of category in adapter */
    private List<Object> category_list = new ArrayList<Object>();

    /**
     * Ranked copy of category_list that filter searches, so clearing the search restores the full
     * ranked list.
     */
    public List<Object> tempList = new ArrayList<Object>();
    /**
     * Kept as a field so the anonymous Paytm callback can hand this activity to CommonAsyncTask as
     * the receiver of the verify reply.
     */
    ActivityCallbackInterface callbackInterface;
    IdialogClickListner dialogCallback;
    /**
     * Static reference to the current instance, set in initView, so it can be reached without
     * holding the activity.
     */
    public static PermissionDialogCallBack dialogCallbackP;
    CustomDialogClickListner customDialogClickListner;

    /**
     * Non-null only while a mutual-contacts sheet is showing; the dismiss listener resets it to
     * null.
     */
    BottomSheetDialog mBottomSheetDialog;
    BottomSheetAdapter bottomSheetAdapter;
    private Intent intent;

    /* temp variable to hold value */
    AllUsersModel tempcategory;
    UserListingAdapter tempcallback;
    int tempposition;
    RecyclerView.ViewHolder tempholder;

    /**
     * A new provider is created each time startLocation runs.
     */
    private LocationGooglePlayServicesProvider provider;
    /**
     * Empty until the first location fix; then the fix in decimal degrees as text.
     */
    private String lattitude = "", longitude = "";
    /**
     * Geocoded address from getAddress, or null when the lookup finds nothing or fails.
     */
    private String locationData;
    /**
     * Locality of the last geocoded address.
     */
    private String city_name;

    /**
     * Hidden by initView; its tint and icon still follow the stored filter flag.
     */
    private FloatingActionButton fabFilter;
    boolean flagReqSend=false;
    BottomSheetBehavior behavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initView, which reads the filter flag from it.
        preference = new My_SharedPreference(this);
        setContentView(R.layout.new_user_listing_activity);
        callbackInterface = this;
        // Stored before initView because initView reads CAT_ID and CAT_NAME from it; if initView
        // ran first, CAT_ID would still be null when the fetches below send it.
        this.intent = getIntent();
        initView();
        if (intent != null) {
            // Both extra keys are present, so this is a return from a filtered search; the values
            // are checked for null below.
            if (intent.hasExtra("SUB_CAT_ID") && intent.hasExtra("SELECTED_LIST_ID")) {

                // Both ids are set: the fetch carries the sub-category and the selected list id.
                // As in every branch here, a login flag other than "0" counts as logged in, and
                // that variant also sends the user id.
                if(intent.getExtras().getString("SUB_CAT_ID") != null && intent.getExtras().getString("SELECTED_LIST_ID") != null) {
                    if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && !"0".equals(preference.getIsLoggedIn())) {
                        new CommonAsyncTask(NewUserListingActivity.this, this).execute("32", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, preference.getuser_id(), intent.getExtras().getString("SUB_CAT_ID"), intent.getExtras().getString("SELECTED_LIST_ID"));
                    } else if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && "0".equals(preference.getIsLoggedIn())) {
                        new CommonAsyncTask(NewUserListingActivity.this, this).execute("33", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, intent.getExtras().getString("SUB_CAT_ID"), intent.getExtras().getString("SELECTED_LIST_ID"));
                    } else {
                        // No connection: only an alert is shown and no fetch starts, so the list
                        // stays empty.
                        AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                    }
                }
                else{
                    // One of the two values is null. With no filter set, the plain category fetch
                    // runs; with a filter set, the next branch sends only SUB_CAT_ID, because its
                    // key is already known to exist here.
                    if (!preference.getisFilterSet()) {
                        if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && !"0".equals(preference.getIsLoggedIn())) {
                            new CommonAsyncTask(NewUserListingActivity.this, this).execute("29", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, preference.getuser_id());
                        } else if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && "0".equals(preference.getIsLoggedIn())) {
                            new CommonAsyncTask(NewUserListingActivity.this, this).execute("30", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID);
                        } else {
                            AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                        }
                    } else if (intent.hasExtra("SUB_CAT_ID")) {

                        if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && !"0".equals(preference.getIsLoggedIn())) {
                            new CommonAsyncTask(NewUserListingActivity.this, this).execute("34", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, preference.getuser_id(), intent.getExtras().getString("SUB_CAT_ID"));
                        } else if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && "0".equals(preference.getIsLoggedIn())) {
                            new CommonAsyncTask(NewUserListingActivity.this, this).execute("35", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, intent.getExtras().getString("SUB_CAT_ID"));
                        } else {
                            AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                        }
                    }
                }
            } else {
                // Neither filter key is present, so the plain category fetch runs, the same as the
                // unfiltered case above.
                if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && !"0".equals(preference.getIsLoggedIn())) {
                    new CommonAsyncTask(NewUserListingActivity.this, this).execute("29", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID, preference.getuser_id());
                } else if (AppUtils.isConnectingToInternet(NewUserListingActivity.this) && "0".equals(preference.getIsLoggedIn())) {
                    new CommonAsyncTask(NewUserListingActivity.this, this).execute("30", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY, CAT_ID);
                } else {
                    AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                }
            }

        }
    }

    /**
     * Case-insensitive substring match on name, vehicle name and vehicle make. For example, "hon"
     * keeps a user whose make is "Honda". An empty string matches every entry, which restores the
     * full list. The matches are ranked again and shown in a new adapter.
     */
    private void filter(String text) {

        List<Object> filterdNames = new ArrayList<Object>();

        for (int i = 0; i < tempList.size(); i++) {
            // tempList only ever holds AllUsersModel objects built in getResultBack, so this cast
            // holds.
            AllUsersModel myObject = (AllUsersModel) tempList.get(i);
            if (myObject.getName().toLowerCase().contains(text.toLowerCase()) || myObject.getVehicle_name().toLowerCase().contains(text.toLowerCase()) || myObject.getVehicle_make().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(myObject);
            }
        }
        List<Object> temp = getSortedList(filterdNames);
        adapter = new UserListingAdapter(NewUserListingActivity.this, temp, this);
        userListRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // The callbacks are assigned before anything here can open a dialog that reports back
        // through them.
        dialogCallbackP = this;
        dialogCallback = this;
        customDialogClickListner = this;
        // The Up arrow reaches onOptionsItemSelected as android.R.id.home and leaves the screen
        // through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        EditText editText = (EditText) findViewById(R.id.editSearch);
        // The list is filtered on every keystroke rather than on submit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // CAT_ID and CAT_NAME come from the launching intent; without an intent they stay null and
        // a generic error dialog is shown.
        if (intent != null) {
            CAT_ID = intent.getExtras().getString("CAT_ID");
            CAT_NAME = intent.getExtras().getString("CAT_NAME");
            getSupportActionBar().setTitle(CAT_NAME);
        } else {
            AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_info, "Oops!! Something went wrong.Please try again...", 1);

        }


        getSupportActionBar().setTitle(CAT_NAME);
        no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
        fabFilter = (FloatingActionButton) findViewById(R.id.fabFilter);
        fabFilter.setVisibility(View.GONE);

        // A set filter gives the button the light blue tint and the "filter applied" icon;
        // otherwise it gets the darker tint and the plain icon.
        if (preference.getisFilterSet()) {
            fabFilter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.light_blue)));
            fabFilter.setImageDrawable(ContextCompat.getDrawable(NewUserListingActivity.this, R.drawable.ic_filter_applied));
        } else {
            fabFilter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_light_blue_700)));
            fabFilter.setImageDrawable(ContextCompat.getDrawable(NewUserListingActivity.this, R.drawable.ic_filter));
        }
        fabFilter.setOnClickListener(this);

        userListRecyclerView = (RecyclerView) findViewById(R.id.userListRecyclerView);
        // Row size does not change with content, so the RecyclerView can skip relayout when the
        // adapter changes.
        userListRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager cLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        userListRecyclerView.setLayoutManager(cLayoutManager);
        userListRecyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        isLastItemDisplaying(userListRecyclerView);
    }

    /**
     * Returns true only when the adapter has rows and the last fully visible position is the final
     * index. For example, with 10 rows it is true only once position 9 is completely on screen.
     * The cast holds because initView installs a LinearLayoutManager.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
//first check if there are any items in list.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            //then get the last visible item's position of recyclerview.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            //then check if the position equals last position of adapter

            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy makes the custom fonts apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds a new bottom sheet on each call that lists the given mutual contacts. Tapping any
     * contact closes the sheet, and the dismiss listener clears the field, so the null check in
     * the item click skips a sheet that is already gone.
     */
    public void showBottomSheet(List<MutualContact> tempList) {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null);
        RecyclerView recyclerView = (RecyclerView) sheetView.findViewById(R.id.bottomSheetRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BottomSheetAdapter(tempList, new BottomSheetAdapter.ItemListener() {
            @Override
            public void onItemClick(MutualContact item) {
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
            }
        }));
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    private void addNativeExpressAds(List<Object> category_list) {
        for (int i = 0; i <= category_list.size(); i += ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(this);
            category_list.add(i, adView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);

        }
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The stored filter flag is cleared on the way out, so the next opening of this screen
        // fetches unfiltered and shows the plain filter icon.
        super.onBackPressed();
        preference.setisFilterSet(false);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // The filter screen opens only when online. This activity then finishes, so coming back
        // runs a new instance that fetches again with the filter extras.
        switch (v.getId()) {
            case R.id.fabFilter:
                if (AppUtils.isConnectingToInternet(NewUserListingActivity.this)) {
                    Intent i = new Intent(this, FilterActivityNew.class);
                    i.putExtra("CAT_NAME", CAT_NAME);
                    i.putExtra("CAT_ID", CAT_ID);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                }
                break;
        }
    }

    @Override
    public void getResultBack(String result) {
        JSONArray data;
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("CHECKSUMHASH")) {
                    // The payment parameters combine the order id and checksum from this reply
                    // with the user id, mobile number and email stored in My_SharedPreference.
                    PaytmPGService Service = PaytmPGService.getProductionService();
                    Map<String, String> paramMap = new HashMap<String, String>();
                    // Key in your staging and production MID available in your dashboard
                    paramMap.put("MID", "YOUR_PAYTM_MID");
                    paramMap.put("ORDER_ID", jsonObj.get("ORDER_ID").toString());
                    paramMap.put("CUST_ID", preference.getuser_id());
                    paramMap.put("MOBILE_NO", preference.getmobileNumber());
                    paramMap.put("EMAIL", preference.getemail_ID());
                    paramMap.put("CHANNEL_ID", "WAP");
                    paramMap.put("TXN_AMOUNT", "2");
                    paramMap.put("WEBSITE", "DEFAULT");
                    paramMap.put("INDUSTRY_TYPE_ID", "Retail");
                    paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + jsonObj.get("ORDER_ID"));
                    paramMap.put("CHECKSUMHASH", jsonObj.get("CHECKSUMHASH").toString());

                    PaytmOrder Order = new PaytmOrder(paramMap);
                    Service.initialize(Order, null);

                    // Each failure callback of the payment SDK only shows a toast; only
                    // onTransactionResponse continues the flow.
                    Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                        @Override
                        public void someUIErrorOccurred(String s) {
                            Toast.makeText(NewUserListingActivity.this, "UI Error " + s, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onTransactionResponse(Bundle bundle) {
                            // Each bundle entry is copied into JSON on its own, so a value that
                            // cannot be wrapped is skipped instead of dropping the rest.
                            try {
                                JSONObject Json = new JSONObject();
                                Set<String> keys = bundle.keySet();
                                for (String key : keys) {
                                    try {
                                        Json.put(key, JSONObject.wrap(bundle.get(key)));
                                    } catch (JSONException e) {
                                    }
                                }
                                Log.e("bundle", bundle.toString());
                                Log.e("json", Json.toString());
                                // STATUS is compared case-insensitively with TXN_SUCCESS. On
                                // success the checksum, date, transaction id and order id go to
                                // the server for verification, and that reply comes back to
                                // getResultBack through callbackInterface.
                                if (Json.has("STATUS") && Json.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {

                                    AppUtils.ShowToast(NewUserListingActivity.this, "Payment Successful.");
                                    new CommonAsyncTask(NewUserListingActivity.this, callbackInterface).execute("40", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.Verify_Checksum, preference.getuser_id(), Json.getString("CHECKSUMHASH"), Json.getString("TXNDATE"), Json.getString("TXNID"), Json.getString("ORDERID"));


                                } else {
                                    AppUtils.ShowToast(NewUserListingActivity.this, "Error in Transaction.");
                                }

                            } catch (Exception e) {
                                String message = e.getMessage();
                            }
                        }

                        @Override
                        public void networkNotAvailable() {
                            Toast.makeText(NewUserListingActivity.this, "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void clientAuthenticationFailed(String s) {
                            Toast.makeText(NewUserListingActivity.this, "Authentication failed: Server error" + s, Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onErrorLoadingWebPage(int i, String s, String s1) {
                            Toast.makeText(NewUserListingActivity.this, "Unable to load webpage " + s, Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onBackPressedCancelTransaction() {
                            Toast.makeText(NewUserListingActivity.this, "Transaction cancelled", Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onTransactionCancel(String s, Bundle bundle) {
                            Toast.makeText(NewUserListingActivity.this, "Transaction cancelled", Toast.LENGTH_LONG).show();

                        }
                    });

                } else if (jsonObj.has("paytm_paid")) {
                    AppUtils.ShowToast(this, "You can start sending request now.");
                } else {
                    // A status of 1 means response_data holds a JSON array of users; any other
                    // status shows a dialog wired to customDialogClickListner, whose OK opens the
                    // filter screen.
                    if (jsonObj.getInt("response_status") == 1) {
                        data = new JSONArray(jsonObj.getString("response_data"));
                        if (data.length() != 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                List<MutualContact> tempList = new ArrayList<>();
                                // mutual_contacts is optional. When it is missing or empty the
                                // user gets an empty list, which getSortedList treats as having no
                                // mutual contacts.
                                if (jsonObject.has("mutual_contacts")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("mutual_contacts");
                                    if (jsonArray.length() != 0) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                            MutualContact mutualContact = new MutualContact(jsonObject1.getString("name"));
                                            tempList.add(mutualContact);
                                        }
                                    }

                                }
                                // Every other field is read with getString or getInt, so a missing
                                // key throws and ends in the catch below: nothing is added to the
                                // adapter and the generic error dialog appears.
                                AllUsersModel model = new AllUsersModel(jsonObject.getString("name"), jsonObject.getInt("is_in_contact"), jsonObject.getString("social_pic_url"), jsonObject.getString("is_verified"),
                                        jsonObject.getString("vehicle_id"), jsonObject.getString("vehicle_name"), jsonObject.getString("vehicle_make"), jsonObject.getString("category_name"), jsonObject.getString("last_seen"),
                                        jsonObject.getString("is_request_sent"), jsonObject.getString("user_id"), tempList, jsonObject.getString("mobile_number"), jsonObject.getString("fuel_type"));
                                category_list.add(model);
                            }

                            // The ranked list becomes the search source for filter, and a new
                            // adapter shows it.
                            tempList = getSortedList(category_list);
                            adapter = new UserListingAdapter(NewUserListingActivity.this, tempList, this);
                            userListRecyclerView.setAdapter(adapter);
                        } else {
                            // An empty array swaps the list for the no-data layout.
                            no_data_layout.setVisibility(View.VISIBLE);
                            userListRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_info, getResources().getString(R.string.dialog_msg), 1, customDialogClickListner);
                    }
                }

            } catch (Exception e) {
                // Any exception from parsing or the payment setup is reported to Firebase Crash,
                // and the user sees the generic error dialog.
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
            }
        } else {
            AppUtils.showCustomAlertDialog(NewUserListingActivity.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
        }

    }

    /**
     * Builds the display order in three passes. First come contacts with no mutual contacts, then
     * every user with mutual contacts whether in contact or not, then non-contacts with no mutual
     * contacts. Each pass keeps the input order. For example, A(in=1,m=0), B(in=0,m=2),
     * C(in=0,m=0), D(in=1,m=1) gives [A, B, D, C].
     */
    public List<Object> getSortedList(List<Object> category_list) {
        List<Object> temp = new ArrayList<Object>();

        for (int i = 0; i < category_list.size(); i++) {
            // The three conditions exclude each other, so no user is added twice. A user whose
            // is_in_contact is neither 0 nor 1 and who has no mutual contacts fits no pass and is
            // left out.
            if (((AllUsersModel) category_list.get(i)).getIs_in_contact() == 1 && ((AllUsersModel) category_list.get(i)).getMutualContactList().size() == 0) {
                temp.add(category_list.get(i));
            }
        }

        for (int i = 0; i < category_list.size(); i++) {
            if (((AllUsersModel) category_list.get(i)).getMutualContactList().size() != 0) {
                // Common Mutual Contact.
                temp.add(category_list.get(i));
            }
        }


        for (int i = 0; i < category_list.size(); i++) {
            if (((AllUsersModel) category_list.get(i)).getIs_in_contact() == 0 && ((AllUsersModel) category_list.get(i)).getMutualContactList().size() == 0) {
                temp.add(category_list.get(i));
            }
        }

        return temp;
    }

    @Override
    public void onOkClicked() {
        onBackPressed();
    }

    @Override
    public void onCancelClicked() {
        onBackPressed();
    }

    private void setUpAndLoadNativeExpressAds(final List<Object> everyFourthItemAds) {
        try {
            userListRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Set the ad width to the screen width minus the side margins.
                    final float scale = getResources().getDisplayMetrics().density;
                    NativeExpressAdView adView;
                    // Using for loop for iterating each four postion to set ads.
                    for (int i = 0; i <= everyFourthItemAds.size(); i += ITEMS_PER_AD) {
                        adView = (NativeExpressAdView) everyFourthItemAds.get(i);
                        CardView cardView = (CardView) findViewById(R.id.ad_card_view);

                        DisplayMetrics displayMetrics = new DisplayMetrics();

                        (NewUserListingActivity.this).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int screenWidth = displayMetrics.widthPixels;

                        int width = screenWidth - 10 - 10;

                        adView.setAdSize(new AdSize((int) (width / scale), NATIVE_EXPRESS_AD_HEIGHT));
                        adView.setAdUnitId(AD_UNIT_ID);
                        AdRequest.Builder builder = new AdRequest.Builder();

                        AdRequest request = builder.addTestDevice("YOUR_TEST_DEVICE_ID").build();
                        adView.loadAd(request);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeExpressAd(final int index) {
        if (index >= category_list.size()) {
            return; // Stop when it reaches the end of the array.
        }

        Object item = category_list.get(index);
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the adapter.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());

    }

    NativeExpressAdView adView;

    @Override
    public void onCustomDialogOkClicked() {
        Intent i = new Intent(this, FilterActivityNew.class);
        i.putExtra("CAT_NAME", CAT_NAME);
        i.putExtra("CAT_ID", CAT_ID);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onCustomDialogCancelClicked() {

    }

    @Override
    public void sendRequestCallback(AllUsersModel category, UserListingAdapter callback, int position, RecyclerView.ViewHolder viewHolder) {
        tempcategory = category;
        tempcallback = callback;
        tempposition = position;
        tempholder = viewHolder;

        // A saved latitude skips the location step. For example, the first tap on a device with
        // permission waits for a fix and sends coordinates, while a later tap sends straight away
        // with empty coordinate strings.
        if (preference.getLatitude().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                } else {
                    new MakeRequestTaskNew(NewUserListingActivity.this, tempcallback, tempposition, tempholder).execute("15", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id(), tempcategory.getUser_id(), tempcategory.getVehicle_id(), "", "","28");
                }
            } else {
                //This is for previous Version.
                new MakeRequestTaskNew(NewUserListingActivity.this, tempcallback, tempposition, tempholder).execute("15", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id(), tempcategory.getUser_id(), tempcategory.getVehicle_id(), "", "","28");
            }
        } else {
            new MakeRequestTaskNew(NewUserListingActivity.this, tempcallback, tempposition, tempholder).execute("15", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id(), tempcategory.getUser_id(), tempcategory.getVehicle_id(), "", "","28");
        }

    }

    private void startLocation() {
        // A new provider is built for each one-shot request.
        provider = new LocationGooglePlayServicesProvider();
        // Asks the provider to check the device location settings before updates start. One fix is
        // delivered to onLocationUpdated, which sends the pending request once.
        provider.setCheckLocationSettings(true);
        new SmartLocation.Builder(this).logging(true).build()
                .location(provider).oneFix().start(this);
    }

    @Override
    public void onLocationUpdated(Location location) {
        lattitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        locationData = getAddress(location.getLatitude(), location.getLongitude());
        preference.setLatitude(lattitude);
        preference.setLongitude(longitude);
        new MakeRequestTaskNew(NewUserListingActivity.this, tempcallback, tempposition, tempholder).execute("15", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id(), tempcategory.getUser_id(), tempcategory.getVehicle_id(), preference.getLatitude(), preference.getLongitude(),"28");

    }

    /**
     * Uses only the first match. Its address lines, each followed by "-", are joined with
     * locality, postal code and country, for example "Springfield-62701-Exampleland" when there
     * are no lines before the locality. Returns null when nothing is found or the lookup throws,
     * and also stores the locality in city_name.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                    result.append(address.getAddressLine(i)).append("-");
                }
                city_name = address.getLocality();
                result.append(address.getLocality()).append("-").append(address.getPostalCode()).append("-").append(address.getCountryName());
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginActivity", "UNable to get Address from Lat Long " + e.getLocalizedMessage());
        }
        return null;
    }

    private void requestContactPermission() {
        // The answer arrives in onRequestPermissionsResult with RequestContactPermissionCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, RequestContactPermissionCode);
    }

    private void requestLocationPermission() {
        // The answer arrives in onRequestPermissionsResult with RequestLocationPermissionCode,
        // which that method does not act on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, RequestLocationPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a contacts answer with at least one result is handled. If granted and a row is
        // pending, that row's request is sent without coordinates; if granted and no row is
        // pending, location permission is requested next.
        if (requestCode == RequestContactPermissionCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (tempcategory != null) {
                    new MakeRequestTaskNew(NewUserListingActivity.this, tempcallback, tempposition, tempholder).execute("15", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, "send_feedback_request", preference.getuser_id(), tempcategory.getUser_id(), tempcategory.getVehicle_id(), "", "", "28");
                } else {
                    requestLocationPermission();
                }

            } else {
                // A denial with no rationale to show (on API 23 or higher) means the system will
                // not prompt again, so the app settings screen is opened. Otherwise an explanation
                // dialog is shown, and its OK comes back to onOkClicked(int) with the contacts
                // code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                    openSettingScreen();
                } else {
                    AppUtils.showDialogNewUserListingActivity(NewUserListingActivity.this, R.drawable.ic_info, getResources().getString(R.string.send_request_contact_request_info), NewUserListingActivity.this, RequestContactPermissionCode);
                }
            }
        }

    }


    @Override
    public void onOkClicked(int permissionCode) {
        switch (permissionCode) {
            case RequestLocationPermissionCode:
                requestLocationPermission();
                break;
            case RequestContactPermissionCode:
                requestContactPermission();
                break;
        }
    }

    @Override
    public void onCancelClicked(int permissionCode) {
        switch (permissionCode) {
            case RequestLocationPermissionCode:
                AppUtils.showPermissionAgainOnNewUserListingActivity(NewUserListingActivity.this, R.drawable.ic_error_outline_white_48dp, getResources().getString(R.string.send_request_again_message_location), RequestLocationPermissionCode, this);
                break;
            case RequestContactPermissionCode:
                AppUtils.showPermissionAgainOnNewUserListingActivity(NewUserListingActivity.this, R.drawable.ic_error_outline_white_48dp, getResources().getString(R.string.send_request_again_message), RequestContactPermissionCode, this);
                break;
        }
    }


    @Override
    public void retryPermission(int permissionCode) {
        switch (permissionCode) {
            case RequestLocationPermissionCode:

                requestLocationPermission();
                break;
            case RequestContactPermissionCode:
                requestContactPermission();
                break;
        }
    }

    private void openSettingScreen(){
        // Opens this app's system details page. NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep
        // the settings page out of the back stack and the recents list once the user leaves it.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setData(Uri.parse("package:"+getPackageName()));
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(myAppSettings);
    }
}
