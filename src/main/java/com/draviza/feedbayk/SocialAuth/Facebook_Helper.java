package com.draviza.feedbayk.SocialAuth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.MobileVerification;
import com.draviza.feedbayk.MainActivity;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crash.FirebaseCrash;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook_Helper extends Activity implements ActivityCallbackInterface, IdialogClickListner, OnLocationUpdatedListener {
    private static final String EMAIL = "email";
    private static final String ID = "id";
    private static final String FIELDS = "fields";
    private static final String NAME = "name";
    private static final String PICTURE = "picture";
    private static final String REQUEST_FIELDS = TextUtils.join(",", new String[]{ID, NAME, PICTURE, EMAIL});
    private static final List<String> READ_PERMISSIONS = Arrays.asList(EMAIL);
    private static final String TAG = Facebook_Helper.class.getSimpleName();
    private ImageView ic_object_three;
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private My_SharedPreference preference;
    private Intent intent;
    private String userName, profile_pic_URL, userEmailID;
    private IdialogClickListner dialogCallback;

    List<String> permissions = new ArrayList<String>();
    private LocationGooglePlayServicesProvider provider;
    private String lattitude, longitude, city_name;
    private String locationData;// Address lines, locality, postal code and country joined with dashes

    private void startLocation() {
        provider = new LocationGooglePlayServicesProvider();
        provider.setCheckLocationSettings(true);
        SmartLocation loc = new SmartLocation.Builder(this).logging(true).build();
        loc.location(provider).start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_helper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
        initView();
        dialogCallback = this;
        startAnimation();
        printHashKey(this);
        initFacebook();
        LoginManager.getInstance().logInWithReadPermissions(this, READ_PERMISSIONS);
        preference = new My_SharedPreference(this);
    }

    private void startAnimation() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        ic_object_three.startAnimation(anim);

    }

    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.draviza.feedbayk", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.e(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        preference = new My_SharedPreference(this);
        ic_object_three = (ImageView) findViewById(R.id.ic_object_three);
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_preference_image)
                .showImageForEmptyUri(R.drawable.default_preference_image).showImageOnFail(R.drawable.default_preference_image)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestUserInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                AppUtils.ShowToast(Facebook_Helper.this, "User Cancelled Operation");
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                finish();
            }

            @Override
            public void onError(FacebookException e) {
                AppUtils.showCustomAlertDialog(Facebook_Helper.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
            }
        });
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Profile.fetchProfileForCurrentAccessToken();
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                setProfile(currentProfile);
            }
        };
        Profile.fetchProfileForCurrentAccessToken();
        setProfile(Profile.getCurrentProfile());
    }

    private void requestUserInfo(AccessToken accessToken) {
        final GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        // A failed request has no reply object; its OK button leads back to the
                        // login screen.
                        if (jsonObject == null) {
                            AppUtils.showCustomAlertDialog(Facebook_Helper.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
                            return;
                        }
                        renderView(jsonObject);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString(FIELDS, REQUEST_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void renderView(JSONObject object) {
        try {
            long id = object.getLong(ID);
            JSONObject picture;
            picture = object.getJSONObject(PICTURE);
            if (profile_pic_URL == null) {
                profile_pic_URL = picture.getJSONObject("data").getString("url");
            }
            if (object.has(NAME)) {
                userName = object.getString(NAME);
            }
            if (object.has(EMAIL)) {
                userEmailID = object.getString(EMAIL);
                preference.setemail_ID(userEmailID);
            } else {
                userEmailID = id + "@NotAvailable.com";
                preference.setemail_ID(userEmailID);
            }
            if (AppUtils.isConnectingToInternet(Facebook_Helper.this)) {
                if (profile_pic_URL == null) {
                    profile_pic_URL = "";
                }
                new CommonAsyncTask(Facebook_Helper.this, Facebook_Helper.this)
                        .execute("3", AppConstant.FEEDBYAK_BASE_URL,
                                AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.REGISTER_USER,
                                userName, userEmailID,
                                preference.getGCM_KEY(),
                                profile_pic_URL, "2",
                                lattitude != null ? lattitude : "",
                                longitude != null ? longitude : "",
                                locationData != null ? locationData : "",
                                city_name != null ? city_name : "",
                                preference.getRefreId());
            } else {
                AppUtils.showCustomAlertDialog(Facebook_Helper.this, R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1, dialogCallback);
            }
        } catch (JSONException e) {
            AppUtils.showCustomAlertDialog(Facebook_Helper.this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
        }
    }

    private void setProfile(Profile currentProfile) {
        if (currentProfile != null) {
            Uri mProfileImage = currentProfile.getProfilePictureUri(400, 400);
            profile_pic_URL = mProfileImage.toString();
            preference.setprofilePicURL(profile_pic_URL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        provider.stop();
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    @Override
    public void getResultBack(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getInt("response_status") == 0) {
                    AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, jsonObject.getString("response_msg"), 1, dialogCallback);
                } else if (jsonObject.getInt("response_status") == 1) {
                    JSONObject data = jsonObject.getJSONObject("response_data");
                    preference.setuser_id(data.getString("user_id"));
                    preference.setuserName(data.getString("name"));
                    preference.setemail_ID(data.getString("email"));
                    preference.setprofilePicURL(data.getString("social_pic_url"));
                    intent = new Intent(this, MobileVerification.class);
                    startActivity(intent);
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else if (jsonObject.getInt("response_status") == 2) {
                    JSONObject data = jsonObject.getJSONObject("response_data");
                    preference.setuser_id(data.getString("user_id"));
                    preference.setuserName(data.getString("name"));
                    preference.setemail_ID(data.getString("email"));
                    preference.setmobileNumber("+91-" + data.getString("mobile_number"));
                    preference.setprofilePicURL(data.getString("social_pic_url"));
                    if (data.getString("is_verified").equalsIgnoreCase("0")) {
                        preference.setIsLoggedIn("0");
                        intent = new Intent(this, MobileVerification.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else if (data.getString("is_verified").equalsIgnoreCase("1")) {
                        preference.setIsLoggedIn("1");
                        preference.setIsVerfied(data.getString("is_verified"));
                        intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
                AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
            }

        } else {
            AppUtils.showCustomAlertDialog(this, R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, dialogCallback);
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onOkClicked() {
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onLocationUpdated(Location location) {
        lattitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        locationData = getAddress(location.getLatitude(), location.getLongitude());
    }

    private String getAddress(double lat, double lon) {
        List<Address> addresses;
        Geocoder geocoder;
        try {
            geocoder = new Geocoder(this, Locale.getDefault());
            addresses = geocoder.getFromLocation(lat, lon, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // Join the address lines with dashes.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                    sb.append("-");
                }
                city_name = address.getLocality();
                sb.append(address.getLocality());
                sb.append("-");
                sb.append(address.getPostalCode());
                sb.append("-");
                sb.append(address.getCountryName());
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LoginActivity", "UNable to get Address from Lat Long " + e.getLocalizedMessage());
        }
        return null;
    }
}
