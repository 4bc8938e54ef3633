/*
 * Lets the user write or edit feedback for one vehicle and save it to the server. The launching
 * intent supplies the vehicle id, category and brand, and optionally FROM and DEFAULT_MSG. FROM
 * set to CHAT_ACTIVITY switches to a chat mode: a Cancel button appears, the id comes from
 * preferences, and the screen returns to its caller with result code 1986 instead of opening
 * ProfileFragmentNew. Saving goes through CommonAsyncTask, whose reply arrives in getResultBack. A
 * successful save also stores the text as the default for the next visit.
 */
package com.draviza.feedbayk.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviza.feedbayk.Fragments.ProfileFragmentNew;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyFeedBack extends AppCompatActivity implements ActivityCallbackInterface,View.OnClickListener{

    private ImageView imgviewCategory;
    private TextView txtCategoryName,txtBrandName;
    private Toolbar toolbar;
    private EditText editext_feedback;
    private String VEHICLE_ID,CAT_NAME;
    /**
     * Chat mode flag: set from the FROM extra, and also by the Cancel button just before leaving;
     * it picks the exit path in onBackPressed and getResultBack.
     */
    private boolean isFromChatActivity=false;
    private My_SharedPreference preference;

    private Button btnSave,btnCancel;
    private View divider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference=new My_SharedPreference(this);
        setContentView(R.layout.my_feedback);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // In chat mode this result carries no FEEDBACK_DATA extra, which is how the caller can
        // tell a cancel from a save that returns the same code 1986.
        if(isFromChatActivity){
            setResult(1986, new Intent());
            finish();
        }else{
            // Outside chat mode the default back handling runs, then ProfileFragmentNew is started
            // and this screen is finished.
            super.onBackPressed();
            Intent intent = new Intent(MyFeedBack.this,ProfileFragmentNew.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgviewCategory=(ImageView)findViewById(R.id.imgviewCategory);
        editext_feedback=(EditText)findViewById(R.id.editext_feedback);
        // The keyboard stays hidden when the screen opens, even when the text field is prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All button wiring and reading of extras sit inside this check, so they happen only when
        // the layout has a toolbar.
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle("My Feedback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onBackPressed();
                }
            });

            Intent intent = getIntent();
            btnSave=(Button)findViewById(R.id.btnSave);
            btnSave.setOnClickListener(this);
            btnCancel=(Button)findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);
            divider=findViewById(R.id.divider);

            if(intent!=null){
                txtCategoryName=(TextView)findViewById(R.id.txtCategoryName);
                txtBrandName=(TextView)findViewById(R.id.txtBrandName);

                // getExtras() is read without a check, so the intent must carry extras; in chat
                // mode VEHICLE_ID is replaced further down.
                VEHICLE_ID=intent.getExtras().getString("VEHICLE_ID");
                CAT_NAME=intent.getExtras().getString("CAT_NAME");
                txtCategoryName.setText(intent.getExtras().getString("CAT_NAME"));
                txtBrandName.setText("("+intent.getExtras().getString("BRAND")+")");

                if(intent.hasExtra("FROM")){
                    if(intent.getExtras().getString("FROM").equalsIgnoreCase("CHAT_ACTIVITY")){
                        isFromChatActivity=true;
                        btnSave.setText(getResources().getString(R.string.save_send_feedback));
                        divider.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);
                        // In chat mode the id sent with the review is the stored feedback id, not
                        // the VEHICLE_ID extra.
                        VEHICLE_ID=preference.getFeedback_id();
                    }
                }

                if(intent.hasExtra("DEFAULT_MSG")){
                    // A null extra, or the literal text "null" in any letter case, leaves the
                    // field empty.
                    if(!(intent.getExtras().getString("DEFAULT_MSG")==null) && !intent.getExtras().getString("DEFAULT_MSG").equalsIgnoreCase("null")){
                        editext_feedback.setText(intent.getExtras().getString("DEFAULT_MSG"));
                    }else{
                        editext_feedback.setText("");
                    }
                }else{
                    // Without DEFAULT_MSG, the text stored after the last successful save is
                    // shown.
                    if(preference.getDefaultFeedback() !=null){
                        editext_feedback.setText(preference.getDefaultFeedback());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSave:
                // When AppUtils.isEmpty reports the field empty, a dialog is shown and no request
                // is sent.
                if(AppUtils.isEmpty(editext_feedback)){
                    AppUtils.showCustomAlertDialog(MyFeedBack.this,R.drawable.ic_info,
                                getResources().getString(R.string.feedback_empty),1);
                    return;
                }

                if(AppUtils.isConnectingToInternet(this)){
                    // Positional arguments: a leading "24", the base URL, the access key, the
                    // endpoint, the user id, the vehicle or feedback id, and the text.
                    new CommonAsyncTask(this,this).execute("24",
                          AppConstant.FEEDBYAK_BASE_URL,AppConstant.FEEDBYAK_ACCESS_KEY
                          ,AppConstant.SET_REVIEW,preference.getuser_id(),VEHICLE_ID,editext_feedback.getText().toString());

                }else{
                    AppUtils.showCustomAlertDialog(MyFeedBack.this, R.drawable.ic_tower,
                          getResources().getString(R.string.internet_alert),1);
                }
                break;

            case R.id.btnCancel:
                // Forcing the flag makes onBackPressed take the result path and return 1986
                // without FEEDBACK_DATA.
                isFromChatActivity=true;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void getResultBack(String result) {
        if(result !=null){
            try{
                JSONObject jsonObject=new JSONObject(result);

                // Any status other than 1 shows the server message and keeps the form open.
                if (!(jsonObject.getInt("response_status") == 1)){
                    AppUtils.showCustomAlertDialog(MyFeedBack.this,R.drawable.ic_info,
                          jsonObject.getString("response_msg"),1);
                } else {
                    // Stored only after the server accepts the text, so the next visit without
                    // DEFAULT_MSG starts from it.
                    preference.setDefaultFeedback(editext_feedback.getText().toString());
                    if(isFromChatActivity){
                        Intent output = new Intent();
                        output.putExtra("FEEDBACK_DATA", editext_feedback.getText().toString());
                        // The saved text goes back to the caller as FEEDBACK_DATA under result
                        // code 1986.
                        setResult(1986, output);
                        finish();
                    }else{
                        AppUtils.ShowToast(this,jsonObject.getString("response_msg"));
                        Intent intent = new Intent(MyFeedBack.this,ProfileFragmentNew.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }

            }catch (Exception e){
                // Parse failures are reported to Firebase crash reporting and shown as the generic
                // error.
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(MyFeedBack.this,R.drawable.ic_info,
                      getResources().getString(R.string.generic_error_message),1);
            }
        }else{
            AppUtils.showCustomAlertDialog(MyFeedBack.this,R.drawable.ic_info,
                  getResources().getString(R.string.generic_error_message),1);
        }
    }
}
