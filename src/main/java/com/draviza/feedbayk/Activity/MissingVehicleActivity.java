/*
 * Shows a feedback form with the stored user name. On send it checks the text and connectivity,
 * then posts the text with the user id through CommonAsyncTask. The task reports back to
 * getResultBack because the activity passes itself as the ActivityCallbackInterface. The server's
 * response_status then decides between an error dialog and closing the screen with a toast.
 */
package com.draviza.feedbayk.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;

public class MissingVehicleActivity extends AppCompatActivity implements ActivityCallbackInterface, View.OnClickListener {

    private TextView txt_user_name;
    private EditText editext_feedback;
    private Button btn_send;

    private My_SharedPreference preference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference=new My_SharedPreference(this);
        setContentView(R.layout.activity_missing_vehicle);
        initView();
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // These calls rely on setSupportActionBar having run, which needs the R.id.toolbar view in
        // the layout.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setTitle("Feedback");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editext_feedback=(EditText)findViewById(R.id.editext_feedback);
        btn_send=(Button)findViewById(R.id.btn_send);

        btn_send.setOnClickListener(this);
        txt_user_name=(TextView)findViewById(R.id.txt_user_name);

        // The name comes from My_SharedPreference, so it shows whatever was stored there before
        // this screen opened.
        txt_user_name.setText(preference.getuserName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send:
                // Whitespace-only input counts as empty; the trim applies only to this check, and
                // the text sent below is the untrimmed original.
                if(editext_feedback.getText().toString().trim().length()==0){
                    AppUtils.ShowToast(this,getString(R.string.enter_feedback));
                }else{
                    if(AppUtils.isConnectingToInternet(this)){
                        // Arguments are positional: a leading "18", the base URL, the access key,
                        // the endpoint, the user id, then the feedback text.
                        new CommonAsyncTask(this,this).execute("18",
                              AppConstant.FEEDBYAK_BASE_URL,AppConstant.FEEDBYAK_ACCESS_KEY
                              ,AppConstant.USER_FEEDBACK,preference.getuser_id(),editext_feedback.getText().toString());
                    }else{
                        AppUtils.showCustomAlertDialog(MissingVehicleActivity.this, R.drawable.ic_tower,
                              getResources().getString(R.string.internet_alert), 1);
                    }
                }
                break;
        }
    }

    @Override
    public void getResultBack(String response) {
        if(response !=null){
            try{
                JSONObject jsonObject = new JSONObject(response);
                // Status 0 shows the server's response_msg in a dialog and keeps the form; 1
                // toasts the message and closes the screen; any other status does nothing visible.
                if (jsonObject.getInt("response_status")==0){
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"),1);
                } else if(jsonObject.getInt("response_status")==1){
                   AppUtils.ShowToast(this,jsonObject.getString("response_msg"));
                   finish();
                }
            }catch (Exception e){
                // A malformed body or missing key ends up here: the exception goes to Firebase
                // crash reporting and the user sees the generic error.
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message),1);
            }
        }else{
            // A null response gets the same generic error dialog as a parse failure.
            AppUtils.showCustomAlertDialog(MissingVehicleActivity.this, R.drawable.ic_info,
                  getResources().getString(R.string.generic_error_message), 1);

        }
    }
}
