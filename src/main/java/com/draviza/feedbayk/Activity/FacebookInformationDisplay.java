package com.draviza.feedbayk.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.SocialAuth.Facebook_Helper;
import com.draviza.feedbayk.Utils.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/** @Function Shows information to the user before Facebook sign-in */

public class FacebookInformationDisplay extends Activity implements View.OnClickListener {

    private Button btn_allow, btn_deny;
    private ImageButton btn_add;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook_helper_information);

        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView() {

        btn_allow = (Button) findViewById(R.id.btn_allow);
        btn_allow.setOnClickListener(FacebookInformationDisplay.this);

        btn_deny = (Button) findViewById(R.id.btn_deny);
        btn_deny.setOnClickListener(FacebookInformationDisplay.this);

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
                if (AppUtils.isConnectingToInternet(FacebookInformationDisplay.this)) {

                    intent = new Intent(FacebookInformationDisplay.this, Facebook_Helper.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {

                    AppUtils.showCustomAlertDialog(FacebookInformationDisplay.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);

                }

                break;

            case R.id.btn_deny:

                // Declining returns to the login screen, the same as the back key.
                intent = new Intent(FacebookInformationDisplay.this, LoginActivity.class);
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

        intent = new Intent(FacebookInformationDisplay.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

}
