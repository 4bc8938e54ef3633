/*
 * Stores the app's user profile, settings and cached server values in the default
 * SharedPreferences of the given context. Each setter writes one value under a fixed string key
 * through a shared editor and commits it, and the matching getter reads that key back with its own
 * default. Values therefore outlive the process, and every instance made from any context of the
 * app sees the same keys. Getters never read the instance fields, so those fields only echo what
 * was set through this particular object.
 */
package com.draviza.feedbayk.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class My_SharedPreference {

	/**
	 * Each field keeps the last value passed to its setter on this instance; reads always go to
	 * the stored preferences instead.
	 */
	String GCM_KEY,profilePicURL,mobileNumber,userCity,userName,
	address,email_ID,user_id,totalChats,requestSent,requestReceived,
	feedback_id,referTitle,referDes,latitude,longitude,isVerfied,isLoggedIn,myMobileReview,
	shareFlag,feedbaykShareText,filterJSON,filterBrand,howitworks,refreId,receivingId,
	myBikeReview,myCarReview,defaultFeedback,resentMsg;// Important variables

	/**
	 * Same pattern for flags: set alongside the stored boolean, never read back by a getter.
	 */
	boolean isSkipPressed,chatcheck,isFirstRun,isFilterSet,isContactSynced,isDialogShownBike,isDialogShownCar;

	SharedPreferences preferences;
	/**
	 * One editor is created per instance and reused by every setter, so each commit writes all
	 * changes staged on it so far.
	 */
	SharedPreferences.Editor editor;

	/**
	 * The empty strings assigned here touch only the fields; nothing is written, so getters keep
	 * returning their defaults until a setter runs.
	 */
	public My_SharedPreference(Context context) {
		referDes = "";
		referTitle = "";
		latitude = "";
		longitude = "";
		shareFlag = "";
		howitworks = "";
		refreId="";
		receivingId="";
		// Default preferences are scoped to the app package, not to the context passed in, so an
		// activity context and the application context give the same store.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}

	/**
	 * Missing key yields "" here and for referTitle, latitude, longitude, shareFlag, howitworks,
	 * refreId and receivingId.
	 */
	public String getReferDes() {
		return preferences.getString("referDes", "");
	}
	public void setReferDes(String referDes) {
		this.referDes = referDes;
		// commit() writes synchronously and its boolean result is not used; passing null removes
		// the key, so the getter falls back to its default.
		editor.putString("referDes", referDes);
		editor.commit();
	}

	public String getReferTitle() {
		return preferences.getString("referTitle", "");
	}
	public void setReferTitle(String referTitle) {
		this.referTitle = referTitle;
		editor.putString("referTitle", referTitle);
		editor.commit();
	}

	public String getLatitude() {
		return preferences.getString("latitude", "");
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
		editor.putString("latitude", latitude);
		editor.commit();
	}

	public String getLongitude() {
		return preferences.getString("longitude", "");
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
		editor.putString("longitude", longitude);
		editor.commit();
	}

	/**
	 * Unlike the getters above, this returns null when nothing was stored, so callers must check
	 * for null rather than an empty string.
	 */
	public String getFeedback_id() {
		return preferences.getString("feedback_id", null);
	}
	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
		editor.putString("feedback_id", feedback_id);
		editor.commit();
	}


	public String getShareFlag() {
		return preferences.getString("shareFlag", "");
	}
	public void setShareFlag(String shareFlag) {
		this.shareFlag = shareFlag;
		editor.putString("shareFlag", shareFlag);
		editor.commit();
	}

	public String getHowitworks() {
		return preferences.getString("howitworks", "");
	}
	public void setHowitworks(String howitworks) {
		this.howitworks = howitworks;
		editor.putString("howitworks", howitworks);
		editor.commit();
	}

	public boolean getIsFirstRun() {
		// Defaults to false, so a fresh install reads as not first run until something stores
		// true.
		return preferences.getBoolean("isFirstRun", false);
	}
	public void setIsFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
		editor.putBoolean("isFirstRun", isFirstRun);
		editor.commit();
	}

	public String getRefreId() {
		return preferences.getString("refreId", "");
	}
	public void setRefreId(String refreId) {
		this.refreId = refreId;
		editor.putString("refreId", refreId);
		editor.commit();
	}

	public String getReceivingId() {
		return preferences.getString("receivingId", "");
	}
	public void setReceivingId(String receivingId) {
		this.receivingId = receivingId;
		editor.putString("receivingId", receivingId);
		editor.commit();
	}

	public String getFilterBrand() {
		return preferences.getString("filterBrand", null);
	}
	public void setFilterBrand(String filterBrand) {
		this.filterBrand = filterBrand;
		editor.putString("filterBrand", filterBrand);
		editor.commit();
	}

	/**
	 * Holds the filter as a JSON string; storing it does not change isFilterSet, which is a
	 * separate key callers must set themselves.
	 */
	public String getFilterJSON() {
		return preferences.getString("filterJSON", null);
	}
	public void setFilterJSON(String filterJSON) {
		this.filterJSON = filterJSON;
		editor.putString("filterJSON", filterJSON);
		editor.commit();
	}

	/**
	 * Independent boolean key defaulting to false even when filterJSON or filterBrand hold values.
	 */
	public boolean getisFilterSet() {
		return preferences.getBoolean("isFilterSet", false);
	}
	public void setisFilterSet(boolean isFilterSet) {
		this.isFilterSet = isFilterSet;
		editor.putBoolean("isFilterSet", isFilterSet);
		editor.commit();
	}

	public String getFeedbaykShareText() {
		return preferences.getString("feedbaykShareText", null);
	}
	public void setFeedbaykShareText(String feedbaykShareText) {
		this.feedbaykShareText = feedbaykShareText;
		editor.putString("feedbaykShareText", feedbaykShareText);
		editor.commit();
	}


	public boolean getisContactSynced() {
		return preferences.getBoolean("isContactSynced", false);
	}
	public void setisContactSynced(boolean isContactSynced) {
		this.isContactSynced = isContactSynced;
		editor.putBoolean("isContactSynced", isContactSynced);
		editor.commit();
	}


	public String getMyMobileReview() {
		return preferences.getString("myMobileReview", null);
	}
	public void setMyMobileReview(String myMobileReview) {
		this.myMobileReview = myMobileReview;
		editor.putString("myMobileReview", myMobileReview);
		editor.commit();
	}

	/**
	 * Counts such as requestSent, requestReceived and totalChats are kept as strings, defaulting
	 * to null rather than "0".
	 */
	public String getRequestSent() {
		return preferences.getString("requestSent", null);
	}
	public void setRequestSent(String requestSent) {
		this.requestSent = requestSent;
		editor.putString("requestSent", requestSent);
		editor.commit();
	}

	public String getRequestReceived() {
		return preferences.getString("requestReceived", null);
	}
	public void setRequestReceived(String requestReceived) {
		this.requestReceived = requestReceived;
		editor.putString("requestReceived", requestReceived);
		editor.commit();
	}

	public String getTotalChats() {
		return preferences.getString("totalChats", null);
	}
	public void setTotalChats(String totalChats) {
		this.totalChats = totalChats;
		editor.putString("totalChats", totalChats);
		editor.commit();
	}


	public String getMyCarReview() {
		return preferences.getString("myCarReview", null);
	}
	public void setMyCarReview(String myCarReview) {
		this.myCarReview = myCarReview;
		editor.putString("myCarReview", myCarReview);
		editor.commit();
	}

	public String getMyBikeReview() {
		return preferences.getString("myBikeReview", null);
	}
	public void setMyBikeReview(String myBikeReview) {
		this.myBikeReview = myBikeReview;
		editor.putString("myBikeReview", myBikeReview);
		editor.commit();
	}

	public boolean getisDialogShownBike() {
		return preferences.getBoolean("isDialogShownBike", false);
	}
	public void setisDialogShownBike(boolean isDialogShownBike) {
		this.isDialogShownBike = isDialogShownBike;
		editor.putBoolean("isDialogShownBike", isDialogShownBike);
		editor.commit();
	}

	public boolean getisDialogShownCar() {
		return preferences.getBoolean("isDialogShownCar", false);
	}
	public void setisDialogShownCar(boolean isDialogShownCar) {
		this.isDialogShownCar = isDialogShownCar;
		editor.putBoolean("isDialogShownCar", isDialogShownCar);
		editor.commit();
	}

	
	public boolean getisSkipPressed() {
		return preferences.getBoolean("isSkipPressed", false);
	}
	public void setisSkipPressed(boolean isSkipPressed) {
		this.isSkipPressed = isSkipPressed;
		editor.putBoolean("isSkipPressed", isSkipPressed);
		editor.commit();
	}

	public String getuser_id() {
		// Default is "" here, while userCity, userName and address default to null, so an absent
		// id and an absent name need different checks.
		return preferences.getString("user_id", "");
	}
	public void setuser_id(String user_id) {
		this.user_id = user_id;
		editor.putString("user_id", user_id);
		editor.commit();
	}
	
	public String getuserCity() {
		return preferences.getString("userCity", null);
	}
	public void setuserCity(String userCity) {
		this.userCity = userCity;
		editor.putString("userCity", userCity);
		editor.commit();
	}
	
	public String getmobileNumber() {
		// Missing mobile number reads as "", not null.
		return preferences.getString("mobileNumber", "");
	}
	public void setmobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
		editor.putString("mobileNumber", mobileNumber);
		editor.commit();
	}
	
	public String getprofilePicURL() {
		preferences.getString("profilePicURL", null);
		// Returns the stored URL, or null when none has been saved.
		return preferences.getString("profilePicURL", null);
	}
	public void setprofilePicURL(String profilePicURL) {
		this.profilePicURL = profilePicURL;
		editor.putString("profilePicURL", profilePicURL);
		editor.commit();
	}

	public String getuserName() {
		return preferences.getString("userName", null);
	}
	public void setuserName(String userName) {
		this.userName = userName;
		editor.putString("userName", userName);
		editor.commit();
	}
	
	public String getGCM_KEY() {
		// Returns null until a key has been stored, so callers can tell an absent key from a
		// stored one.
		return preferences.getString("GCM_KEY", null);
	}
	public void setGCM_KEY(String GCM_KEY) {
		this.GCM_KEY = GCM_KEY;
		editor.putString("GCM_KEY", GCM_KEY);
		editor.commit();
	}
	
	public String getaddress() {
		return preferences.getString("address", null);
	}
	public void setaddress(String address) {
		this.address = address;
		editor.putString("address", address);
		editor.commit();
	}
	
	public void setResentMsg(String resentMsg) {
		this.resentMsg = resentMsg;
		editor.putString("resentMsg", resentMsg);
		editor.commit();
	}
	public String getResentMsg() {
		return preferences.getString("resentMsg", null);
	}
	
	/**
	 * Setter is written before getter here; the key is "chatcheck" in lowercase for both.
	 */
	public void setChatCheck(boolean chatcheck) {
		this.chatcheck = chatcheck;
		editor.putBoolean("chatcheck", chatcheck);
		editor.commit();
	}
	public boolean getChatCheck() {
		// Unlike every other boolean here, this one defaults to true, so chat checking is on until
		// false is stored.
		return preferences.getBoolean("chatcheck", true);
	}

	public void setDefaultFeedback(String defaultFeedback) {
		this.defaultFeedback = defaultFeedback;
		editor.putString("defaultFeedback", defaultFeedback);
		editor.commit();
	}
	public String getDefaultFeedback() {
		return preferences.getString("defaultFeedback", null);
	}

	public String getemail_ID() {
		return preferences.getString("email_ID", null);
	}
	public void setemail_ID(String email_ID) {
		this.email_ID = email_ID;
		editor.putString("email_ID", email_ID);
		editor.commit();
	}

	public String getIsVerfied() {
		// Verification state is a string; an unset key reads as "0", so callers compare strings,
		// e.g. "1" set earlier reads back as "1", never as a boolean.
		return preferences.getString("isVerfied", "0");
	}
	public void setIsVerfied(String isVerfied) {
		this.isVerfied = isVerfied;
		editor.putString("isVerfied", isVerfied);
		editor.commit();
	}

	public String getIsLoggedIn() {
		// Same string convention as isVerfied: "0" when never set.
		return preferences.getString("isLoggedIn", "0");
	}
	public void setIsLoggedIn(String isLoggedIn) {
		this.isLoggedIn = isLoggedIn;
		editor.putString("isLoggedIn", isLoggedIn);
		editor.commit();
	}

	/**
	 * Stored as an int with no mirroring field; the getter boxes it to Integer and gives 0 when
	 * unset.
	 */
	public void setRequestReceivedUpdate(int requestReceivedUpdate) {
		editor.putInt("requestReceivedUpdate", requestReceivedUpdate);
		editor.commit();
	}
	public Integer getRequestReceivedUpdate() {
		return preferences.getInt("requestReceivedUpdate", 0);
	}

	public Set<String> getTotalChatsUpdate() {
		// Returns null, not an empty set, when nothing has been stored.
		return preferences.getStringSet("totalChatsUpdate", null);
	}
	public void setTotalChatsUpdate(Set<String> totalChatsUpdate) {
		editor.putStringSet("totalChatsUpdate", totalChatsUpdate);
		editor.commit();
	}

	public void setTodaysDate(String todaysDate) {
		// Key is "TodaysDate" with a capital T; anything reading it directly from preferences must
		// match that spelling.
		editor.putString("TodaysDate", todaysDate);
		editor.commit();
	}
	public String getTodaysDate() {
		return preferences.getString("TodaysDate", null);
	}


}
