/*
 * Collects the user's mobile number and asks the server to send a verification code, then hands
 * the returned code and the number to ActivityVerification. While setting up the view, it computes
 * this app's signature hashes in the 11-character SMS Retriever format and starts the Play
 * services SMS Retriever; the first hash is sent along with the number. onClick validates the
 * number and sends it through CommonAsyncTask, whose result comes back in getResultBack. A failure
 * dialog calls back into onOkClicked to clear the field.
 */
package com.draviza.feedbayk.Activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.FloatLabel;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crash.FirebaseCrash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MobileVerification extends Activity implements View.OnClickListener, ActivityCallbackInterface
        ,IdialogClickListner {


    private FloatLabel edittext_mobile_number;
    private Button btnActivityVerification;
    private Intent intent;
    private My_SharedPreference preference;
    /**
     * Points at this activity so the error dialog in getResultBack can call onOkClicked.
     */
    private IdialogClickListner idialogClickListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification_activity);
        idialogClickListner=this;
        initView();
        // Created after initView, which does not use it; only the click and result handlers read
        // it, and they run later.
        preference=new My_SharedPreference(this);
    }

    /**
     * Back presses are ignored, so the user cannot leave this screen with the back button.
     */
    @Override
    public void onBackPressed() { }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initView(){
        try{
            btnActivityVerification=(Button)findViewById(R.id.btnActivityVerification);
            btnActivityVerification.setOnClickListener(this);
            edittext_mobile_number=(FloatLabel)findViewById(R.id.edittext_mobile_number);

            ////////////SMS Retriver/////////////////////

            appSignatures=getAppSignatures();


            // Get an instance of SmsRetrieverClient, used to start listening for a matching
            // SMS message.
            SmsRetrieverClient client =SmsRetriever.getClient(this);

            // Starts SmsRetriever, which waits for a matching SMS message.
            Task<Void> task = client.startSmsRetriever();

            // Listen for success/failure of the start Task.
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Successfully started retriever
                    Log.e("","");
                    Log.e("","");
                    Log.e("","");
                }
            });

            // A failed start is not shown to the user, and onClick does not check for it before
            // sending the number.
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failed to start retriever
                }
            });

        }catch (Exception e){
            e.getMessage();
        }
    }


    /**
     * Filled once by initView, with one hash per signing certificate; onClick sends only the first
     * entry.
     */
    ArrayList<String> appSignatures;


    private static final String HASH_TYPE = "SHA-256";
    /**
     * Hash length rules: SHA-256 over the text, cut to 9 bytes, then to 11 Base64 characters.
     */
    public static final int NUM_HASHED_BYTES = 9;
    public static final int NUM_BASE64_CHAR = 11;

    /**
     * <p>Get all the app signatures for the current package and return as a list of hash
     * strings.
     */
    public ArrayList<String> getAppSignatures() {
        // Stays empty when the package lookup fails, because that exception is caught and the list
        // is returned as is.
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            // Get all package signatures for the current package
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                  PackageManager.GET_SIGNATURES).signatures;

            // For each signature create a compatible hash
            for (Signature signature : signatures) {
                // Each certificate's character-string form is hashed together with the package
                // name; a null result from hash is skipped.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        // The input is the package name, one space, then the signature characters, encoded as
        // UTF-8 before digesting.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            byte[] hashSignature = messageDigest.digest(appInfo.getBytes(StandardCharsets.UTF_8));
            // truncated into NUM_HASHED_BYTES
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            // Worked numbers: 9 bytes are 72 bits, which Base64 without padding writes as exactly
            // 12 characters; keeping the first 11 gives the final code.
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);

            Log.d("", String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e("", "hash:NoSuchAlgorithm", e);
        }
        // Reached only when the SHA-256 digest is unavailable.
        return null;
    }


    private PendingIntent buildPendingIntent() {
        Intent intent = new Intent(this, MobileVerification.class);
        return PendingIntent.getActivity(this, 1337, intent, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnActivityVerification:
                // Both checks use the trimmed text: empty gives one message and 1 to 9 characters
                // give another, so at least 10 characters are needed to send.
                if(edittext_mobile_number.getEditText().getText().toString().trim().length()==0){
                    AppUtils.showCustomAlertDialog(this,R.drawable.ic_info,getResources().getString(R.string.mobile_number_empty),1);
                }else if(edittext_mobile_number.getEditText().getText().toString().trim().length()<=9){
                    AppUtils.showCustomAlertDialog(this,R.drawable.ic_info,getResources().getString(R.string.mobile_number_length),1);
                }else{
                    if(AppUtils.isConnectingToInternet(this)){
                        // Positional arguments: a leading "4", the base URL, the access key, the
                        // endpoint, the user id, the trimmed number and the first app hash.
                        new CommonAsyncTask(this,this).execute("4",
                              AppConstant.FEEDBYAK_BASE_URL,AppConstant.FEEDBYAK_ACCESS_KEY
                              , AppConstant.SEND_VARIFICATION, preference.getuser_id(),edittext_mobile_number.getEditText().getText().toString().trim()
                              , appSignatures.get(0));
                    }else{
                        AppUtils.showCustomAlertDialog(this,R.drawable.ic_tower,getResources().getString(R.string.internet_alert),1);
                    }
                }
                break;
        }
    }

    @Override
    public void getResultBack(String result) {
        if(result !=null){

            try{
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getInt("response_status")==0){
                    // Status 0 shows the server message with this activity as click listener, so
                    // pressing OK clears the number for a new attempt.
                    AppUtils.showCustomAlertDialog(MobileVerification.this,R.drawable.ic_info,jsonObject.getString("response_msg"),1,idialogClickListner);
                }else if(jsonObject.getInt("response_status")==1){

                    JSONObject jsonObject1 = jsonObject.getJSONObject("response_data");
                    intent = new Intent(MobileVerification.this,ActivityVerification.class);
                    // The server-supplied user_otp goes to ActivityVerification as
                    // VARIFICATION_CODE, together with the bare number.
                    intent.putExtra("VARIFICATION_CODE",jsonObject1.getString("user_otp"));
                    intent.putExtra("USER_MOBILE_NUMBER",edittext_mobile_number.getEditText().getText().toString().trim());
                    // Stored with the "+91-" prefix, while the extra above carries the number
                    // without it.
                    preference.setmobileNumber("+91-"+edittext_mobile_number.getEditText().getText().toString().trim());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }catch (Exception e){
                // Parse errors are reported to Firebase crash reporting and answered with a toast
                // rather than the dialog used for the other failures.
                FirebaseCrash.report(e);
                AppUtils.ShowToast(MobileVerification.this,getResources().getString(R.string.generic_error_message));
            }
        }else{
            AppUtils.showCustomAlertDialog(MobileVerification.this,R.drawable.ic_info,getResources().getString(R.string.generic_error_message),1);
        }

    }

    @Override
    public void onOkClicked() {
        edittext_mobile_number.setText("");
    }

    @Override
    public void onCancelClicked() {

    }
}
