package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.draviza.feedbayk.Fragments.TitleDetailsFragment;
import com.draviza.feedbayk.Fragments.TitlesFragment;
import com.draviza.feedbayk.Model.FilterBrands;
import com.draviza.feedbayk.Model.FilterModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.ActivityCommunicator;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** @Function Responsible for loading filters for the user listing screen */

public class FilterActivityNew extends AppCompatActivity implements ActivityCommunicator, View.OnClickListener, ActivityCallbackInterface, IdialogClickListner {

    private Toolbar toolbar;

    /**
     * CAT_ID and CAT_NAME come from the launching intent. SUB_CAT_ID and SELECTED_LIST_ID stay
     * null until setData fills them. All four are handed back to the listing screen in
     * onBackPressed.
     */
    private String CAT_ID, CAT_NAME,SUB_CAT_ID,SELECTED_LIST_ID;

    private ArrayList<FilterModel> dataModels;
    private List<FilterBrands> filterBrands;

    private Button btnApply, btnCancel;

    private My_SharedPreference preference;

    /**
     * Passed to the error dialogs so that their buttons lead back through onOkClicked and
     * onCancelClicked.
     */
    IdialogClickListner dialogCallback;

    /**
     * Position in dataModels of the subcategory shown first; it stays 0 unless a saved filter
     * matches a subcategory.
     */
    int SELECTED_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_new);

        // Initializing object here
        dialogCallback = this;

        preference = new My_SharedPreference(FilterActivityNew.this);

        // The extras must be read before initView, which puts CAT_NAME in the toolbar title.
        // CAT_ID is also sent with the filter request below, whose reply arrives in getResultBack.
        Intent intent = getIntent();

        if (intent != null) {

            CAT_ID = intent.getExtras().getString("CAT_ID");
            CAT_NAME = intent.getExtras().getString("CAT_NAME");

        }

        initView();

        // Checking internet connection
        if (AppUtils.isConnectingToInternet(FilterActivityNew.this)) {

            // Fetching filters from the server
            new CommonAsyncTask(FilterActivityNew.this, FilterActivityNew.this).execute("31",
                    AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY,
                    AppConstant.GET_ALL_FILTER, CAT_ID);

        } else {

            // Prompting user to enable internet
            AppUtils.showCustomAlertDialog(FilterActivityNew.this, R.drawable.ic_tower, FilterActivityNew.this.getResources().getString(R.string.internet_alert),1);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setTitle(CAT_NAME);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The toolbar back arrow applies the current selection, like Apply, instead of
            // discarding it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    setData();

                }
            });

        }

        btnApply = (Button) findViewById(R.id.btnApply);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        btnApply.setOnClickListener(FilterActivityNew.this);
        btnCancel.setOnClickListener(FilterActivityNew.this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.clear_all_filter, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The action bar home button also applies the selection rather than cancelling.
            case android.R.id.home:
                setData();
                return true;
            case R.id.action_clear_all_filter:

                // Clearing only the flag makes the listing screen open unfiltered; the saved
                // filter JSON itself is left in place.
                preference.setisFilterSet(false);

                onBackPressed();

                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every exit path ends here. It reopens the listing screen with the category and any selection
     * made in setData, then finishes this screen with a fade.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Intent subCatIntent = new Intent(FilterActivityNew.this, NewUserListingActivity.class);
        subCatIntent.putExtra("CAT_ID", CAT_ID);
        subCatIntent.putExtra("CAT_NAME", CAT_NAME);
        subCatIntent.putExtra("SUB_CAT_ID", SUB_CAT_ID);
        subCatIntent.putExtra("SELECTED_LIST_ID", SELECTED_LIST_ID);
        startActivity(subCatIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * A response_status of 1 carries a response_data array of subcategories, each with a vehicles
     * array of brands; any other status shows response_msg. A null result or any parsing exception
     * shows the generic error dialog, whose buttons leave the screen.
     */
    @Override
    public void getResultBack(String result) {

        if (result != null) {
            try {

                JSONObject jsonObject = new JSONObject(result);

                int response_status = jsonObject.getInt("response_status");

                if (response_status == 1) {

                    JSONArray jsonArray = new JSONArray(jsonObject.getString("response_data"));

                    // An empty array leaves the screen without a titles list and shows no message.
                    if (jsonArray.length() != 0) {

                        dataModels = new ArrayList<>();

                        Map<String,FilterBrands> brandsList = new HashMap<>();
                        Map<String,FilterModel> filterModelList = new HashMap<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            JSONArray vehiclesJsonArray = object.getJSONArray("vehicles");

                            filterBrands = new ArrayList<>();

                            if (vehiclesJsonArray.length() != 0) {

                                for (int j = 0; j < vehiclesJsonArray.length(); j++) {

                                    JSONObject vehiclesJsonObject = vehiclesJsonArray.getJSONObject(j);

                                    FilterBrands brand = new FilterBrands(vehiclesJsonObject.getString("id"), vehiclesJsonObject.getString("name"),
                                            vehiclesJsonObject.getString("avg_rating"), vehiclesJsonObject.getString("vehicle_make"),
                                            vehiclesJsonObject.getString("cat_id"), vehiclesJsonObject.getString("sub_cat_id"),false);

                                    filterBrands.add(brand);

                                    brandsList.put(brand.getId(),brand);


                                }

                            }

                            FilterModel model = new FilterModel(object.getString("subcategory"),
                                    object.getString("subcategory_id"), object.getString("category_id"),
                                    "", filterBrands);

                            // Models keep the server's order, so SELECTED_INDEX below is a
                            // position in this list.
                            dataModels.add(model);

                            filterModelList.put(model.getSubcategory(),model);

                        }


                        // A saved filter replaces the brands of its subcategory so that earlier
                        // choices reappear. It is matched through the vehicle_make of its first
                        // entry against subcategory names, ignoring case; if several match, the
                        // last one wins.
                        if (preference.getisFilterSet()) {

                            if (preference.getFilterJSON() != null) {

                                Type filterListType = new TypeToken<List<FilterBrands>>() {
                                }.getType();

                                List<FilterBrands> filterJSONList = new Gson().fromJson(preference.getFilterJSON(), filterListType);

                                FilterModel model = null;

                                for (int i = 0; i < dataModels.size(); i++) {

                                    // setData stores only non-empty lists, so the first entry is
                                    // present.
                                    if (dataModels.get(i).getSubcategory().equalsIgnoreCase(filterJSONList.get(0).getVehicle_make())) {

                                        SELECTED_INDEX = i;

                                        model = new FilterModel(dataModels.get(i).getSubcategory(),
                                                dataModels.get(i).getSubcategory_id(), dataModels.get(i).getCategory_id(),
                                                "", filterJSONList);


                                    }

                                }

                                // Removing and then inserting at the same index keeps the other
                                // subcategories in place. A filter saved for a subcategory not in
                                // this list changes nothing.
                                if (model != null) {
                                    dataModels.remove(SELECTED_INDEX);
                                    dataModels.add(SELECTED_INDEX,model);
                                }

                            }

                        }



                        // The fragment receives the whole list and the index to show first. It
                        // replaces the container content, so a repeated reply does not stack
                        // fragments.
                        TitlesFragment titlesFragment = new TitlesFragment();

                        Bundle bundle = new Bundle();

                        bundle.putInt("SELECTED_INDEX", SELECTED_INDEX);
                        bundle.putParcelableArrayList("SubCatList", dataModels);

                        titlesFragment.setArguments(bundle);

                        getSupportFragmentManager().beginTransaction().replace(R.id.titlesFragmentContainer, titlesFragment).commit();

                    }

                } else {

                    AppUtils.showCustomAlertDialog(FilterActivityNew.this, R.drawable.ic_info,
                            jsonObject.getString("response_msg"), 1);

                }

            } catch (Exception e) {

                // Any JSON error, including a missing key, is reported before the dialog appears.
                FirebaseCrash.report(e);

                AppUtils.showCustomAlertDialog(FilterActivityNew.this, R.drawable.ic_info,
                        FilterActivityNew.this.getResources().getString(R.string.generic_error_message), 1, dialogCallback);

            }
        } else {

            AppUtils.showCustomAlertDialog(FilterActivityNew.this, R.drawable.ic_info,
                    FilterActivityNew.this.getResources().getString(R.string.generic_error_message), 1, dialogCallback);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnApply:

                setData();

                break;

            case R.id.btnCancel:

                preference.setisFilterSet(false);

                onBackPressed();

                break;
        }

    }

    /**
     * Saves the details fragment's items as JSON, sets the filter flag, then leaves with the ids
     * of the checked brands. When the details fragment is absent or returns an empty list, nothing
     * is saved and the screen stays open.
     */
    public void setData() {

        TitleDetailsFragment titleDetailsFragment = (TitleDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.titleDetailsFragmentContainer);

        if (titleDetailsFragment != null) {

            final ArrayList<FilterBrands> filterList = titleDetailsFragment.getCheckedItems();

            if (filterList.size() != 0) {

                Gson gson = new Gson();

                String json = gson.toJson(filterList);

                preference.setFilterJSON(json);
                preference.setisFilterSet(true);

                // Only checked items feed the id list. For ids 4 and 9 the builder holds "4,9,"
                // and the cut of the last character gives "4,9".
                ArrayList<FilterBrands> filterOnlyCheckList = titleDetailsFragment.getOnlyCheckedItems();

                if (filterOnlyCheckList.size() != 0) {

                    StringBuilder listIdBuilder = new StringBuilder();

                    for (FilterBrands filterBrands1 : filterOnlyCheckList) {

                        // With brands from several subcategories, the id of the last one is kept.
                        SUB_CAT_ID = filterBrands1.getSubcategory_id();

                        listIdBuilder.append(filterBrands1.getId());
                        listIdBuilder.append(",");

                    }

                    SELECTED_LIST_ID = listIdBuilder.length() > 0 ? listIdBuilder.substring(0, listIdBuilder.length() - 1) : "";

                    SELECTED_LIST_ID = SELECTED_LIST_ID.trim();

                    onBackPressed();

                } else {

                    // Checking titles fragment is present
                    TitlesFragment titlesFragment = (TitlesFragment) getSupportFragmentManager().findFragmentById(R.id.titlesFragmentContainer);

                    // With nothing checked, the flag is still set, SUB_CAT_ID comes from the
                    // stored brand value, and SELECTED_LIST_ID keeps whatever it held.
                    if (titlesFragment != null) {

                        preference.setisFilterSet(true);

                        SUB_CAT_ID = preference.getFilterBrand();

                        onBackPressed();

                    }

                }

            }

        }

    }

    /**
     * Both buttons of the error dialogs leave the screen the same way.
     */
    @Override
    public void onOkClicked() {

        onBackPressed();
    }

    @Override
    public void onCancelClicked() {

        onBackPressed();
    }

    /**
     * The first call adds the details fragment with the list as its arguments; later calls pass
     * the list to the existing fragment. The cast requires brandsModel to be an ArrayList.
     */
    @Override
    public void sendBrandsListToActivity(List<FilterBrands> brandsModel) {

        TitleDetailsFragment titleDetailsFragment = (TitleDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.titleDetailsFragmentContainer);

        // Checking fragment is already added or not
        if (titleDetailsFragment != null) {

            titleDetailsFragment.sendBrandsListToFragment(brandsModel);

        } else {

            TitleDetailsFragment fragment = new TitleDetailsFragment();
            Bundle bundle = new Bundle();

            bundle.putParcelableArrayList("BrandsList", (ArrayList<FilterBrands>) brandsModel);

            fragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.titleDetailsFragmentContainer, fragment)
                    .commit();

        }

    }

}
