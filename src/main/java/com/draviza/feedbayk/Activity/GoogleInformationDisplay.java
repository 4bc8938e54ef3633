package com.draviza.feedbayk.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.SocialAuth.GooglePlusLogin;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** @Function Shows information to the user before Google sign-in */

public class GoogleInformationDisplay extends Activity implements View.OnClickListener {

    private Button btn_allow, btn_deny;
    private ImageButton btn_add;

    private Intent intent;

    private My_SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.google_helper_information);

        preference = new My_SharedPreference(GoogleInformationDisplay.this);

        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {

        btn_allow = (Button) findViewById(R.id.btn_allow);
        btn_allow.setOnClickListener(GoogleInformationDisplay.this);

        btn_deny = (Button) findViewById(R.id.btn_deny);
        btn_deny.setOnClickListener(GoogleInformationDisplay.this);

        btn_add = (ImageButton) findViewById(R.id.btn_add);
        // The add button has no role on this screen.
        btn_add.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_allow:

                // Sign-in only starts when a connection exists. Otherwise the user stays here and
                // sees the alert.
                if (AppUtils.isConnectingToInternet(GoogleInformationDisplay.this)) {

                    intent = new Intent(GoogleInformationDisplay.this, GooglePlusLogin.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {

                    AppUtils.showCustomAlertDialog(GoogleInformationDisplay.this,R.drawable.ic_tower,GoogleInformationDisplay.this.getResources().getString(R.string.internet_alert),1);

                }

                break;

            case R.id.btn_deny:

                // Declining returns to the login screen and finishes this one, the same as the
                // back key.
                intent = new Intent(GoogleInformationDisplay.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                break;
        }

    }

    /**
     * Back always leads to the login screen, whichever activity opened this one.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        intent = new Intent(GoogleInformationDisplay.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Returns the app's signature key hash
     *
     * @param context
     **/
    public static String printKeyHash(Activity context) {

        // Stays null when the package or digest lookup fails, so callers must handle a null
        // result.
        String key = null;

        MessageDigest md;

        PackageInfo packageInfo;

        try {

            final String packageName = context.getApplicationContext().getPackageName();

            // Obtaining information about the android package, including its signatures
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            // With several signing certificates, only the hash of the last one is returned.
            for (Signature signature : packageInfo.signatures) {

                // Computing SHA digest of the signature
                md = MessageDigest.getInstance("SHA");

                // "SHA" resolves to SHA-1. Its 20 bytes encode under Base64.DEFAULT to 28
                // characters followed by a line break.
                md.update(signature.toByteArray());

                // encoding Base64.DEFAULT
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

            }

        } catch (PackageManager.NameNotFoundException e) {

            Log.d("Name not found", e.toString());

        } catch (NoSuchAlgorithmException e) {

            Log.d("No such an algorithm", e.toString());

        } catch (Exception e) {

            Log.d("Exception", e.toString());

        }

        return key;
    }

}
