/*
 * Checks a one-time code against the one the previous screen received, then tells the server and
 * signs the user in. The expected code comes as an intent extra in onCreate. A typed code arrives
 * through onClick and an SMS-forwarded one through smsReceiver, and both go to verifyCode. Only a
 * local match starts the CommonAsyncTask request, whose JSON reply returns through getResultBack;
 * success there sets the logged-in and verified flags and opens MainActivity.
 */
package com.draviza.feedbayk.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * OTP entry after MobileVerification. The code sent by the server (user_otp) comes in the
 * VARIFICATION_CODE extra; the user types it, or Receivers/SmsReceiver forwards it from the SMS.
 * A matching code is reported to the server, then the user is marked logged in and verified.
 */
public class ActivityVerification extends Activity implements View.OnClickListener, ActivityCallbackInterface {

    /** Sent by Receivers/SmsReceiver, with the code in the "verificationcode" extra. */
    public static final String RECEIVE_SMS = "com.draviza.feedbayk.Activity.RECEIVE_SMS";

    private EditText edittext_otp;
    private Button btnVerifyOtp;
    private String VARIFICATION_CODE, USER_MOBILE_NUMBER;
    private My_SharedPreference preference;

    /**
     * Fills the field so the user sees the received code, then verifies at once without waiting
     * for a tap. The code is used as received and is not trimmed.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("verificationcode");
            edittext_otp.setText(code);
            verifyCode(code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        preference = new My_SharedPreference(this);
        // If this extra is missing, the field stays null and verifyCode refuses every code.
        VARIFICATION_CODE = getIntent().getStringExtra("VARIFICATION_CODE");
        USER_MOBILE_NUMBER = getIntent().getStringExtra("USER_MOBILE_NUMBER");
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {
        TextView txtMobileNumber = (TextView) findViewById(R.id.txtMobileNumber);
        // The +91- prefix is fixed, so the number extra is shown right after it exactly as passed.
        txtMobileNumber.setText(getResources().getString(R.string.otp_sent_to) + " +91-" + USER_MOBILE_NUMBER);
        edittext_otp = (EditText) findViewById(R.id.edittext_otp);
        btnVerifyOtp = (Button) findViewById(R.id.btnVerifyOtp);
        btnVerifyOtp.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while the screen is in front. A code broadcast while
        // paused reaches nothing, and the user must type it.
        registerReceiver(smsReceiver, new IntentFilter(RECEIVE_SMS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume registration, so each pause removes the one receiver added by the
        // matching resume.
        unregisterReceiver(smsReceiver);
    }

    /**
     * Back returns to the number screen, so another number can be entered.
     */
    @Override
    public void onBackPressed() {
        // This screen is finished after starting the number screen, so back from there does not
        // return here.
        startActivity(new Intent(ActivityVerification.this, MobileVerification.class));
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerifyOtp:
                // Trimmed so stray spaces around a typed code still match; for example " 4821 "
                // becomes "4821".
                verifyCode(edittext_otp.getText().toString().trim());
                break;
        }
    }

    /**
     * A wrong code is refused here. The right one is sent to the server (case 5) so that a later
     * sign-in finds the user verified; the reply comes back in getResultBack.
     */
    private void verifyCode(String code) {
        // A null expected code never equals anything, and a null input is refused before equals is
        // called.
        if (code == null || !code.equals(VARIFICATION_CODE)) {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.wrong_otp), 1);
        } else if (AppUtils.isConnectingToInternet(this)) {
            // Only the user id goes with request type verify_mobile_number under case 5. The code
            // itself was already checked locally above.
            new CommonAsyncTask(this, this).execute("5", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, "verify_mobile_number", preference.getuser_id());
        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }
    }

    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Status 1 is the only success. A reply that is not JSON, or lacks response_status
                // or response_msg, throws and lands in the catch below.
                if (jsonObject.getInt("response_status") == 1) {
                    preference.setIsLoggedIn("1");
                    preference.setIsVerfied("1");
                    startActivity(new Intent(ActivityVerification.this, MainActivity.class));
                    // Finished so back from MainActivity does not return to the code screen.
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"), 1);
                }
            } catch (Exception e) {
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } else {
            // A null result gets the same generic message as a reply that fails to parse.
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }
    }
}
