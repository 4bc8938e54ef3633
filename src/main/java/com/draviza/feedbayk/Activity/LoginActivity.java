/*
 * Runs the login screen: tapping the btn_google or btn_facebook view first checks connectivity,
 * then, on Android 6.0 and later, leads the user through a chain of runtime permission requests
 * before opening GoogleInformationDisplay or FacebookInformationDisplay and finishing itself. The
 * chain asks for location first, then contacts. onRequestPermissionsResult and the info dialog's
 * callbacks onOkClicked and onCancelClicked pass control back and forth, using the two request
 * codes as dialog types. whichLogin, set at the tap, is the shared state that decides the
 * destination once the chain ends.
 */
package com.draviza.feedbayk.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.PermissionDialogCallBack;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends Activity implements View.OnClickListener,PermissionDialogCallBack {


    private LinearLayout btn_google,btn_facebook;
    private Intent intent;

    private My_SharedPreference preference;
    /**
     * Request codes for ActivityCompat.requestPermissions; the same values are handed to the info
     * dialog as its type, so onOkClicked and onCancelClicked switch on them too.
     */
    public static final int RequestLocationPermissionCode = 1;
    public static final int RequestContactPermissionCode = 2;
    /**
     * Set on the first location denial so the explanatory dialog appears only once per activity
     * instance; a later denial moves straight on to the contacts request.
     */
    private boolean isLcationPermissionAsked=false;
    private boolean isContactPermissionAsked=false;
    private PermissionDialogCallBack dialogCallback;
    /**
     * 0 until a button is tapped, then 1 for btn_google or 2 for btn_facebook; the end of the
     * permission chain reads it, and while it is 0 no screen is opened.
     */
    private int whichLogin=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        preference=new My_SharedPreference(this);
        // The info dialog reports its OK and Cancel clicks back to this activity through this
        // reference.
        dialogCallback=this;
        initView();
    }
    private void requestLocationPermission(){
        /** Requesting the permission */
        ActivityCompat.requestPermissions(this, new String[]
              {Manifest.permission.ACCESS_COARSE_LOCATION}, RequestLocationPermissionCode);
    }

    private void requestContactsPermission(){
        /** Requesting the permission */
        ActivityCompat.requestPermissions(this, new String[]
              {Manifest.permission.READ_CONTACTS}, RequestContactPermissionCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestLocationPermissionCode: {
                // An empty grantResults array means the request was interrupted; then nothing
                // follows, and the user stays here and can tap a button again.
                if (grantResults.length > 0) {
                    boolean LoactionPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Example: a first denial with isLcationPermissionAsked still false shows the
                    // info dialog; a grant, or a denial after that dialog was shown, goes on to
                    // the contacts request.
                    if(LoactionPermission==false && !isLcationPermissionAsked){
                        isLcationPermissionAsked=true;
                        AppUtils.showAccessInfoDialog(this,R.drawable.ic_info,getResources().getString(R.string.location_info),dialogCallback,RequestLocationPermissionCode);
                    }else{
                        requestContactsPermission();
                    }
                }
            }
            break;
            case RequestContactPermissionCode: {
                if (grantResults.length > 0) {
                    boolean contactPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    isContactPermissionAsked=true;
                    // The contacts outcome does not gate login: whether it was granted or denied,
                    // the stored whichLogin picks the next screen.
                    if(whichLogin==1){
                        intent = new Intent(LoginActivity.this,GoogleInformationDisplay.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack;
                        // overridePendingTransition comes after startActivity and finish so the
                        // fade applies to this switch.
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }else if(whichLogin==2){
                        intent = new Intent(LoginActivity.this,FacebookInformationDisplay.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
            break;
            default:
                break;
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so custom fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView(){
        btn_google=(LinearLayout)findViewById(R.id.btn_google);
        btn_facebook=(LinearLayout)findViewById(R.id.btn_facebook);
        btn_facebook.setOnClickListener(this);
        btn_google.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_google:
                if(AppUtils.isConnectingToInternet(this)){
                    whichLogin=1;

                    // Before Android 6.0 permissions are granted at install and
                    // checkSelfPermission does not exist, so the chain is skipped. It is also
                    // skipped when location is already granted, and then contacts access is not
                    // requested here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                          checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                        //Asking Location Permission to the user
                        requestLocationPermission();
                    }else{
                        intent = new Intent(LoginActivity.this,GoogleInformationDisplay.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }else{
                    // Without a connection only an alert is shown, and whichLogin keeps its
                    // previous value.
                    AppUtils.showCustomAlertDialog(LoginActivity.this,R.drawable.ic_tower,getResources().getString(R.string.internet_alert),1);
                }
                break;

            case R.id.btn_facebook:
                if(AppUtils.isConnectingToInternet(this)){
                    whichLogin=2;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                          checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                        //Asking Location Permission to the user
                        requestLocationPermission();
                    }else{
                        intent = new Intent(LoginActivity.this,FacebookInformationDisplay.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }else{
                    AppUtils.showCustomAlertDialog(LoginActivity.this,R.drawable.ic_tower,getResources().getString(R.string.internet_alert),1);
                }

                break;
        }
    }

    @Override
    public void onOkClicked(int type) {
        switch (type){
            // OK on the info dialog repeats the request for the same permission;
            // isLcationPermissionAsked is already true, so a denial this time goes on to contacts.
            case RequestLocationPermissionCode:
                requestLocationPermission();
                break;
            case RequestContactPermissionCode:
                requestContactsPermission();
                break;
        }
    }

    @Override
    public void onCancelClicked(int type) {

        switch (type){
            // Declining the location explanation skips ahead to contacts, the same as a second
            // denial.
            case RequestLocationPermissionCode:
                requestContactsPermission();
                break;
            case RequestContactPermissionCode:
                // Declining the contacts explanation ends the chain the same way a contacts result
                // does, opening the screen that matches whichLogin.
                if(whichLogin==1){
                    intent = new Intent(LoginActivity.this,GoogleInformationDisplay.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }else if(whichLogin==2){
                    intent = new Intent(LoginActivity.this,FacebookInformationDisplay.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
        }
    }
}
