/*
 * Signs the user in with Google, registers them with the app's backend, and sends them to the next
 * screen based on the server's reply. onCreate starts location updates, builds a GoogleApiClient
 * that asks for the email address, and opens the interactive sign-in at once; onStart also tries a
 * silent sign-in. Both paths feed handleSignInResult, which sends one registration request through
 * CommonAsyncTask with the Google profile and any location fix received so far. The reply comes
 * back in getResultBack, which saves the profile to preferences, may import chat history, and
 * opens MobileVerification or MainActivity. On errors it shows a dialog whose OK button leads back
 * to LoginActivity.
 */
package com.draviza.feedbayk.SocialAuth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.MobileVerification;
import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.draviza.feedbayk.service.ChatMessageService;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for Google connection failures, the async task result, the
 * alert dialog buttons and location updates.
 */
public class GooglePlusLogin extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, ActivityCallbackInterface, IdialogClickListner, OnLocationUpdatedListener {

    private static final String TAG = "GooglePlusLogin";
    private Button btn_google_login;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the interactive sign-in; onActivityResult only handles results that carry
     * this code.
     */
    private static final int RC_SIGN_IN = 7;
    private ImageView ic_object_three;
    private My_SharedPreference preference;
    /**
     * Appended to the photo URL in handleSignInResult after its last two characters are cut off.
     */
    private static final int PROFILE_PIC_SIZE = 400;
    private Intent intent;
    /**
     * Set only by onLocationUpdated and getAddress, so they stay null until the first location fix
     * arrives.
     */
    private String lattitude, longitude, locationData, city_name;
    /**
     * Kept in a field so onDestroy can stop the same provider that startLocation started.
     */
    private LocationGooglePlayServicesProvider provider;
    /**
     * Refers to this activity, so the OK button on every alert dialog it shows comes back to
     * onOkClicked.
     */
    IdialogClickListner dialogCallback;
    // Set by the first successful sign-in result, so the interactive and the silent sign-in
    // register the user once.
    private boolean signInHandled;

    private void startLocation() {
        this.provider = new LocationGooglePlayServicesProvider();
        // With settings checking on, the provider checks the device's location settings before it
        // reports fixes; updates are delivered to onLocationUpdated.
        this.provider.setCheckLocationSettings(true);
        new SmartLocation.Builder(this).logging(true).build().location(this.provider).start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.google_helper);
        preference = new My_SharedPreference(this);
        this.dialogCallback = this;


        // Both branches call startLocation, so location updates start on every API level whatever
        // the permission state is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                startLocation();
            }
        } else startLocation();

        // Must run before startAnimation, which animates the image view that initView looks up.
        initView();
        startAnimation();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures that cannot be resolved to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The account chooser opens as soon as the screen is created; the button's onClick is
        // empty, so the button itself triggers nothing.
        signIn();
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A failed result is ignored and leaves the screen as it is. The flag keeps the silent
        // result and the interactive result from both sending a registration request.
        if (result.isSuccess() && !signInHandled) {
            signInHandled = true;
            GoogleSignInAccount acct = result.getSignInAccount();
            String personName = acct.getDisplayName();
            String personPhotoUrl = "";
            if (acct.getPhotoUrl() != null) {
                personPhotoUrl = acct.getPhotoUrl().toString();
                // Drops the URL's last two characters and appends the size; for example, a URL
                // ending in "s96" becomes one ending in "s400".
                personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
            }

            String email = acct.getEmail();
            if (email == null || email.equalsIgnoreCase("")) {
                email = acct.getDisplayName() + "@NotAvailable.com";
            }

            // These values are saved before the request is sent; getResultBack overwrites them
            // with the server's values when it succeeds.
            preference.setemail_ID(email);
            preference.setuserName(personName);
            preference.setprofilePicURL(personPhotoUrl);


            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(this, GooglePlusLogin.this);
            // Null location fields are sent as empty strings, so registering before any fix still
            // works. The reply arrives in getResultBack.
            commonAsyncTask.execute("3", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.REGISTER_USER, personName, email, preference.getGCM_KEY(), personPhotoUrl, "1", lattitude != null ? lattitude : "", longitude != null ? longitude : "", locationData != null ? locationData : "", city_name != null ? city_name : "", preference.getRefreId());
        }
    }

    private void startAnimation() {
        // Fades the image from invisible to fully visible over one second, then reverses,
        // repeating forever to make a pulse.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(1000);
        alpha.setStartOffset(20);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);
        ic_object_three.startAnimation(alpha);
    }

    private void initView() {
        btn_google_login = (Button) findViewById(R.id.btn_google_login);
        btn_google_login.setOnClickListener(this);
        ic_object_three = (ImageView) findViewById(R.id.ic_object_three);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Returns at once if a cached sign-in exists; otherwise the result arrives later through
        // the callback.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {
            // No cached result yet: wait for the silent sign-in attempt to finish.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    private void signIn() {
        // The returned intent shows the Google account chooser; its result comes back to
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        // Signs out and ignores the returned status.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        // When the Google client cannot connect, the user sees a generic error and this screen
        // closes.
        AppUtils.ShowToast(this, getResources().getString(R.string.generic_error_message));
        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
        finish();
    }

    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("response_status") == 0) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"), 1, dialogCallback);
                } else if (jsonObject.getInt("response_status") == 1) {
                    JSONObject response_data = jsonObject.getJSONObject("response_data");
                    preference.setuser_id(response_data.getString("user_id"));
                    preference.setuserName(response_data.getString("name"));
                    preference.setemail_ID(response_data.getString("email"));
                    preference.setprofilePicURL(response_data.getString("social_pic_url"));

                    intent = new Intent(GooglePlusLogin.this, MobileVerification.class);
                    startActivity(intent);
                    // The Google session is ended before this screen closes. The next screen
                    // relies only on the user data just saved.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (jsonObject.getInt("response_status") == 2) {
                    JSONObject response_data = jsonObject.getJSONObject("response_data");
                    preference.setuser_id(response_data.getString("user_id"));
                    preference.setuserName(response_data.getString("name"));
                    preference.setemail_ID(response_data.getString("email"));
                    preference.setmobileNumber(response_data.getString("mobile_number"));
                    preference.setprofilePicURL(response_data.getString("social_pic_url"));

                    // is_verified "0" marks the user as not logged in and asks for mobile
                    // verification. "1" logs them in and opens MainActivity. Any other value
                    // leaves this screen open.
                    if (response_data.getString("is_verified").equalsIgnoreCase("0")) {
                        preference.setIsLoggedIn("0");
                        intent = new Intent(GooglePlusLogin.this, MobileVerification.class);
                        startActivity(intent);
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    } else if (response_data.getString("is_verified").equalsIgnoreCase("1")) {
                        preference.setIsLoggedIn("1");
                        preference.setIsVerfied(response_data.getString("is_verified"));
                        // The chat import has its own try block, so a bad message or a storage
                        // error only prints a stack trace and the user still reaches MainActivity.
                        try {
                            ChatMessageService chatMessageService = new ChatMessageServiceImpl(this);
                            if (response_data.has("user_all_chat")) {
                                JSONArray array = response_data.getJSONArray("user_all_chat");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject chat = array.getJSONObject(i);
                                    ChatMessages chatMessages = new ChatMessages();
                                    chatMessages.setServer_chat_id(chat.getString("chat_id"));
                                    chatMessages.setSender_id(chat.getString("sender_id"));
                                    chatMessages.setReciever_id(chat.getString("reciever_id"));
                                    chatMessages.setMsg(chat.getString("msg"));
                                    chatMessages.setReciever_name(chat.getString("reciever_name"));
                                    chatMessages.setSender_name(chat.getString("sender_name"));
                                    // A message is marked 1 when this user sent it and 2 when they
                                    // received it; for example, with user_id "5", a chat whose
                                    // sender_id is "5" gets 1.
                                    if (response_data.getString("user_id").equals(chat.getString("sender_id"))) {
                                        chatMessages.setSent(1);
                                    } else {
                                        chatMessages.setSent(2);
                                    }
                                    chatMessages.setDate_time(chat.getString("date_time"));
                                    chatMessages.setServer_chat_message_id(chat.getString("server_msg_id"));

                                    // Creation and modification times are the moment of import,
                                    // not the server's date_time.
                                    chatMessages.setCreatedOn(new Date());
                                    chatMessages.setModifiedOn(new Date());

                                    chatMessageService.insertChatMessage(chatMessages);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent = new Intent(GooglePlusLogin.this, MainActivity.class);
                        startActivity(intent);
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            } catch (Exception e) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
            }
        } else {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
        }
    }

    @Override
    public void onOkClicked() {
        // Every error dialog this activity shows leads here, back to the regular login screen.
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startLocation runs in every branch of onCreate, so provider is set by the time this
        // runs.
        provider.stop();
    }

    @Override
    public void onLocationUpdated(Location location) {
        this.lattitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
        // Geocoding runs on each location update, and getAddress also refreshes city_name as a
        // side effect.
        this.locationData = getAddress(location.getLatitude(), location.getLongitude());
    }

    /**
     * Uses only the first match. It joins every address line with "-", then adds locality, postal
     * code and country separated by "-". For example, a line "12 Main St" in Springfield 12345,
     * France gives "12 Main St-Springfield-12345-France". Returns null when there is no match or
     * the geocoder throws.
     */
    private String getAddress(double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder fullAddress = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    fullAddress.append(address.getAddressLine(i)).append("-");
                }
                // city_name is set here instead of being returned, and it keeps its old value when
                // no match is found.
                this.city_name = address.getLocality();
                fullAddress.append(address.getLocality()).append("-").append(address.getPostalCode()).append("-").append(address.getCountryName());
                return fullAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginActivity", "UNable to get Address from Lat Long " + e.getLocalizedMessage());
        }
        return null;
    }


}
