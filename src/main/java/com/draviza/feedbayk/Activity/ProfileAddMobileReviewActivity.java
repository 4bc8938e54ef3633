/*
 * Collects three star ratings (performance, battery and camera) for the device the app runs on,
 * whose brand and model come from Build and are shown as labels. The OK button first checks that
 * every rating is set and that a connection exists, then opens a confirmation dialog whose own OK
 * button sends the ratings with the user id and category id through CommonAsyncTask. The task
 * reports back to getResultBack through ActivityCallbackInterface, and getResultBack acts only
 * when OPERATION_CODE is 3. On success it logs an analytics event and leaves through
 * onBackPressed, which starts an Intent for ProfileFragmentNew.
 */
package com.draviza.feedbayk.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.FinishAcivityCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This class use for self profile review given by logged-in user.
 */
public class ProfileAddMobileReviewActivity extends AppCompatActivity implements View.OnClickListener, ActivityCallbackInterface, RatingBar.OnRatingBarChangeListener, FinishAcivityCallback
{
    /**
     * Hidden as soon as launch extras are read, so it is never visible once initViews has run with
     * an Intent.
     */
    private LinearLayout earningLayout;
    private My_SharedPreference preference;
    /**
     * Holds this activity so the async task can hand its response back to getResultBack.
     */
    private ActivityCallbackInterface callbackInterface;

    private RatingBar ratingBarPerformance,ratingBarBattery,ratingBarCamera;
    /**
     * Ratings are kept as text from String.valueOf(float), so 3 stars becomes "3.0". The literal
     * "0.0" means unset, and a bar dragged back to zero stores "0.0" again and counts as unset.
     */
    private String PERFORMANCE_RATING = "0.0";
    private String BATTERY_RATING = "0.0";
    private String CAMERA_RATING = "0.0";

    /**
     * Stays 0 until the confirmation dialog sets it to 3, so getResultBack ignores any callback
     * that arrives before a submit.
     */
    private int OPERATION_CODE;
    /**
     * CAT_ID is sent with the review; CAT_NAME only builds the toolbar title.
     */
    private String CAT_ID,CAT_NAME;

    private ScrollView scrollView1;
    private TextView txtMobileBrand, txtMobileModel;
    /**
     * Taken from the labels when the submit starts, for the analytics event logged after success.
     */
    private String mobileBrand, mobileBrandModel;
    private TextView txt_revenue_program;
    private Button btn_ok;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Android's onCreate method
     * @param savedInstanceState {@link Bundle}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        callbackInterface = this;
        preference = new My_SharedPreference(ProfileAddMobileReviewActivity.this);
        // The layout must be set before initViews, because every findViewById there looks into it.
        setContentView(R.layout.profile_add_review_mobile);
        initViews();
    }

    /**
     * Android's onCreateOptionsMenu method
     * @param menu {@link Menu}
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.missing_mobile_report, menu);
        return true;
    }

    /**
     * A method on hardware back button click.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Shared exit path: the home arrow and a successful submit both come here. The default
        // back handling runs first, then the Intent is started and finish is called.
        startActivity(new Intent(ProfileAddMobileReviewActivity.this, ProfileFragmentNew.class));
        finish();
    }

    /**
     * Initialize all controls of xml.
     */
    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        // Makes the toolbar show an up arrow, whose clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
        ratingBarPerformance = (RatingBar) findViewById(R.id.ratingBarPerformance);
        ratingBarBattery = (RatingBar) findViewById(R.id.ratingBarBattery);
        ratingBarCamera = (RatingBar) findViewById(R.id.ratingBarCamera);
        // One listener serves all three bars; onRatingChanged tells them apart by view id.
        ratingBarPerformance.setOnRatingBarChangeListener(ProfileAddMobileReviewActivity.this);
        ratingBarBattery.setOnRatingBarChangeListener(ProfileAddMobileReviewActivity.this);
        ratingBarCamera.setOnRatingBarChangeListener(ProfileAddMobileReviewActivity.this);
        txt_revenue_program=(TextView)findViewById(R.id.txt_revenue_program);
        txt_revenue_program.setOnClickListener(ProfileAddMobileReviewActivity.this);

        txtMobileBrand = (TextView) findViewById(R.id.txtMobileBrand);
        txtMobileModel = (TextView) findViewById(R.id.txtMobileModel);

        // These label texts are what is later sent to the server and logged, so changing them here
        // changes the submitted data.
        txtMobileBrand.setText(Build.MANUFACTURER);
        txtMobileModel.setText(Build.MODEL);

        earningLayout = (LinearLayout) findViewById(R.id.earningLayout);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(ProfileAddMobileReviewActivity.this);

        Intent intent = getIntent();
        if (intent != null)
        {
            // Both extras come from the caller; a CAT_NAME of "Mobile" gives the title "Mobile
            // Details".
            CAT_ID = intent.getExtras().getString("CAT_ID");
            CAT_NAME = intent.getExtras().getString("CAT_NAME");
            earningLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(CAT_NAME+" Details");
        } else {
            // Without an Intent the extras stay null and the title is not set.
            AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, "Intent Null", 1);
        }
    }

    /**
     * A View.OnClickListener interface's method
     * @param view Clicked view
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_ok:
            {
                // Checks run in the order performance, battery, camera, and only the first missing
                // rating is reported per click.
                if (PERFORMANCE_RATING.equalsIgnoreCase("0.0"))
                {
                    AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, "Please enter performance rating.", 1);
                    // The scroll is posted to the UI thread's queue, so it runs after the click
                    // has been handled, and moves the view to its bottom.
                    scrollView1.post(new Runnable()
                    {
                        public void run()
                        {
                            scrollView1.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } else if (BATTERY_RATING.equalsIgnoreCase("0.0")) {
                    AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, "Please enter battery rating.", 1);
                } else if (CAMERA_RATING.equalsIgnoreCase("0.0")) {
                    AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, "Please enter camera rating.", 1);
                } else {
                    // Only connectivity is checked here; nothing is sent until the dialog's OK is
                    // pressed.
                    if (AppUtils.isConnectingToInternet(ProfileAddMobileReviewActivity.this)) {
                        showCustomLoginDialog("Your device is verified,\nyou can respond to feedback request", getResources().getString(R.string.app_name));
                    } else {
                        AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                                1);
                    }
                }
            }
                break;
            case R.id.txt_revenue_program:
                // Opens the revenue sharing screen only when a connection is available.
                if (AppUtils.isConnectingToInternet(ProfileAddMobileReviewActivity.this))
                {
                    startActivity(new Intent(ProfileAddMobileReviewActivity.this, RevenuSharingActivity.class));
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                            1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * This method will be called when the rating of a rating bar has been changed.
     * @param ratingBar A changed rating bar
     * @param rating Rating selected
     * @param fromUser true if rating is chosen by user
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        // Stores the new value for whichever bar changed. A 4.5-star choice on the camera bar sets
        // CAMERA_RATING to "4.5".
        switch (ratingBar.getId())
        {
            case R.id.ratingBarPerformance:
                PERFORMANCE_RATING = String.valueOf(rating);
                break;
            case R.id.ratingBarBattery:
                BATTERY_RATING = String.valueOf(rating);
                break;
            case R.id.ratingBarCamera:
                CAMERA_RATING = String.valueOf(rating);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            // The up arrow takes the same path as the hardware back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Opens the missing-item report and finishes this screen, so it is not kept on the
            // back stack.
            case R.id.action_missing_mobile:
                startActivity(new Intent(ProfileAddMobileReviewActivity.this, MissingVehicleActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A calligraphy font implementation method
     * @param newBase font
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * A callback method
     * @param resultback response string.
     */
    @Override
    public void getResultBack(String resultback)
    {
        // Only the review submit uses code 3; any other value leaves the result unhandled.
        if (OPERATION_CODE == 3)
        {
            if (resultback != null)
            {
                JSONObject jobjMain = null;
                try {
                    // The reply must be JSON with an int response_status and a string
                    // response_msg; a missing key or malformed text throws and falls to the catch
                    // below.
                    jobjMain = new JSONObject(resultback);

                    // Any status other than 1 is treated as a failure, and the server's message is
                    // shown as is.
                    if (jobjMain.getInt("response_status") != 1)
                    {
                        AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, jobjMain.getString("response_msg"), 1);
                    } else {
                        HashMap<String,String> userData =new HashMap<>();
                        userData.put("MobileBrand",txtMobileBrand.getText().toString());
                        userData.put("MobileModel",txtMobileModel.getText().toString());
                        AppUtils.ShowToast(this, jobjMain.getString("response_msg"));
                        Bundle params = new Bundle();
                        // Uses the brand and model captured when the submit started, not the
                        // current labels.
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_BRAND_KEY, mobileBrand);
                        params.putString(AppConstant.FEEDBAYK_PROVIDER_MODEL_KEY, mobileBrandModel);
                        mFirebaseAnalytics.logEvent(AppConstant.EVENT_MOBILE_TOTAL_PROVIDER, params);
                        // The success path leaves the screen through onBackPressed.
                        onBackPressed();
                    }
                } catch (Exception e) {
                    // Any failure while parsing or handling is reported to Firebase Crash, and the
                    // user sees the generic message.
                    FirebaseCrash.report(e);
                    AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }
            } else {
                // A null result is treated like a failed request.
                AppUtils.showCustomAlertDialog(ProfileAddMobileReviewActivity.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        }
    }

    /**
     * Close the current displaying activity.
     */
    @Override
    public void finishActivity()
    {
        // Reports RESULT_OK with an empty Intent to the caller before closing.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * A method to display info dialog; confirming it submits the review.
     * @param msg Message to display
     * @param title Title of dialog
     */
    public void showCustomLoginDialog(String msg, String title)
    {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        // Reuses a shared notification layout; the title and message go into its two text views.
        View mView = layoutInflaterAndroid.inflate(R.layout.custom_notification, null);
        final AlertDialog internet_dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the dialog closes only through its button.
        internet_dialog.setCancelable(false);
        Button btn_positive = (Button) mView.findViewById(R.id.btn_positive);
        Button btn_negative = (Button) mView.findViewById(R.id.btn_negative);
        TextView tv_dlg_txt = (TextView) mView.findViewById(R.id.dialog_text);
        TextView tv_msg = (TextView) mView.findViewById(R.id.textView2);

        tv_dlg_txt.setText(title);
        tv_msg.setText(msg);
        internet_dialog.setView(mView);
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
        btn_negative.setVisibility(View.INVISIBLE);
        btn_positive.setText("Ok");

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                internet_dialog.dismiss();
                // The code must be set before the task starts so that getResultBack accepts the
                // reply.
                OPERATION_CODE = 3;
                mobileBrand = txtMobileBrand.getText().toString();
                mobileBrandModel = txtMobileModel.getText().toString();
                // Argument order: "23", base URL, access key, endpoint, user id, category id,
                // brand, model, then battery, camera and performance, which differs from the order
                // the bars appear on screen.
                new CommonAsyncTask(ProfileAddMobileReviewActivity.this, callbackInterface).execute("23",
                        AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY,
                        AppConstant.SET_FEEDBACK_VEHICLE, preference.getuser_id(), CAT_ID, txtMobileBrand.getText().toString(),
                        txtMobileModel.getText().toString(), BATTERY_RATING, CAMERA_RATING, PERFORMANCE_RATING);
            }
        });
        internet_dialog.show();
    }
}
