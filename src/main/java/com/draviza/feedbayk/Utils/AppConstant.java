/*
 * Holds only constants and no behaviour; every field except FEEDBYAK_BASE_URL is final. The base
 * URL is read from the system property once, when the class is first loaded, and because it stays
 * public, static and not final, code can reassign it at runtime, and requests built later read the
 * new value. Only the string values reach the server or Firebase; the Java names never leave the
 * app, so renaming a constant changes nothing sent, while changing a value changes what is sent or
 * logged.
 */
package com.draviza.feedbayk.Utils;

/**
 * Server endpoint, access key, request_type values (sent as the "request_type" part, str[3] of
 * ServerSocket.POST) and Firebase Analytics names. Request types that the code writes as literals
 * ("send_feedback_request", "accept_user_request", "reject_user_request",
 * "get_user_notifications") follow the same snake_case form.
 */
public class AppConstant {

    // Every request is posted here. It is a setting so that the app can point at a local backend;
    // the system property "feedbayk.base_url" overrides the default.
    public static String FEEDBYAK_BASE_URL = System.getProperty("feedbayk.base_url", "http://127.0.0.1:8080/feedbayk/");
    /**
     * Goes in the argument slot right after the URL and before the request_type, as the case 38
     * call in AppUtils shows: case code, URL, this key, then the type.
     */
    public static final String FEEDBYAK_ACCESS_KEY = "feedbayk_android_access_key";

    // request_type values, with the ServerSocket case code they are sent with.
    public static final String GET_SUB_CATEGORIES = "get_sub_categories";                       // 1
    public static final String GET_SUB_CATEGORIES_VEHICLE = "get_sub_categories_vehicle";       // 2
    public static final String REGISTER_USER = "register_user";                                 // 3
    public static final String SEND_VARIFICATION = "send_verification";                         // 4
    /**
     * One request_type shared by case codes 6 and 23, so the type alone does not tell those two
     * calls apart.
     */
    public static final String SET_FEEDBACK_VEHICLE = "set_feedback_vehicle";                   // 6, 23
    public static final String DELETE_FEEDBACK_VEHICLE = "delete_feedback_vehicle";             // 8
    /**
     * Case code 9 carries four different request types, this one and the three below it.
     */
    public static final String GET_BADGER = "get_badger";                                       // 9
    public static final String GET_USER_ACCOUNT_BALANCE = "get_user_account_balance";           // 9
    public static final String USER_POSITIVE_ACCOUNT_BALANCE = "user_positive_account_balance"; // 9
    public static final String USER_NEGATIVE_ACCOUNT_BALANCE = "user_negative_account_balance"; // 9
    public static final String TRANSFER_AMOUNT_REQUEST = "transfer_amount_request";             // 17
    public static final String USER_FEEDBACK = "user_feedback";                                 // 18
    public static final String RESET_FEEDBACK_BADGER = "reset_feedback_badger";                 // 21
    public static final String GET_ALL_CATEGORIES = "get_all_categories";                       // 22
    public static final String SET_REVIEW = "set_review";                                       // 24
    public static final String GET_ALL_CHAT = "get_all_chat";                                   // 25
    public static final String GET_ALL_CHAT_REQUEST_RECEIVED = "get_all_chat_request_received"; // 26
    public static final String GET_ALL_CHAT_REQUEST_SENT = "get_all_chat_request_sent";         // 27
    public static final String SET_CLOSED_CHAT_RATING = "set_closed_chat_rating";               // 28
    /**
     * Six case codes send this same value: 29, 30 and 32 through 35.
     */
    public static final String GET_ALL_USER_LIST_FOR_CATEGORY = "get_all_user_list_for_category"; // 29, 30, 32-35
    public static final String GET_ALL_FILTER = "get_all_filter";                               // 31
    public static final String GET_PRE_SYNC_CHAT_INFO = "get_pre_sync_chat_info";               // 36
    public static final String SYNC_CHAT_API = "sync_chat_api";                                 // 37
    public static final String GENERATE_CHECKSUM = "generate_checksum";                         // 38
    public static final String Verify_Checksum = "verify_checksum";                             // 40
    public static final String TOP_TEN_WEEK = "top_ten_week";                                   // 41
    public static final String TOP_TEN_MONTH = "top_ten_month";                                 // 42
    /**
     * Has no numeric case code; the trailing comment names SyncContact instead.
     */
    public static final String SYNC_CONTACT = "sync_contact";                                   // SyncContact

    // Firebase Analytics parameter names.
    public static final String FEEDBAYK_PROVIDER_BRAND_KEY = "provider_brand";
    /**
     * Firebase Analytics accepts parameter names of up to 40 letters, digits and underscores that
     * start with a letter; both keys fit.
     */
    public static final String FEEDBAYK_PROVIDER_MODEL_KEY = "provider_model";
    // Category names, used as both parameter name and value of EVENT_CATEGORY_CLICK.
    public static final String BIKE = "Bike";
    /**
     * BIKE, CAR and MOBILE serve as both key and value, so logging category_click with CAR gives a
     * parameter named Car whose value is also "Car".
     */
    public static final String CAR = "Car";
    public static final String MOBILE = "Mobile";

    // Firebase Analytics event names.
    public static final String EVENT_CATEGORY_CLICK = "category_click";
    public static final String EVENT_MOBILE_TOTAL_PROVIDER = "mobile_total_provider";
    /**
     * These sent events and the _MY_CONTACT ones below form two parallel sets of bike, car and
     * mobile.
     */
    public static final String EVENT_TOTAL_BIKE_REQUEST_SENT = "total_bike_request_sent";
    public static final String EVENT_TOTAL_CAR_REQUEST_SENT = "total_car_request_sent";
    public static final String EVENT_TOTAL_MOBILE_REQUEST_SENT = "total_mobile_request_sent";
    /**
     * At 36 characters this is the longest event name here, inside Firebase's 40-character limit
     * for event names.
     */
    public static final String EVENT_TOTAL_BIKE_REQUEST_SENT_MY_CONTACT = "total_bike_request_sent_my_contact";
    public static final String EVENT_TOTAL_CAR_REQUEST_SENT_MY_CONTACT = "total_car_request_sent_my_contact";
    public static final String EVENT_TOTAL_MOBILE_REQUEST_SENT_MY_CONTACT = "total_mobile_request_sent_my_contact";
    /**
     * Accepted and rejected each repeat the bike, car and mobile trio, so a new category needs a
     * name in every group.
     */
    public static final String EVENT_TOTAL_BIKE_REQUEST_ACCEPTED = "total_bike_request_accepted";
    public static final String EVENT_TOTAL_CAR_REQUEST_ACCEPTED = "total_car_request_accepted";
    public static final String EVENT_TOTAL_MOBILE_REQUEST_ACCEPTED = "total_mobile_request_accepted";
    public static final String EVENT_TOTAL_BIKE_REQUEST_REJECTED = "total_bike_request_rejected";
    public static final String EVENT_TOTAL_CAR_REQUEST_REJECTED = "total_car_request_rejected";
    public static final String EVENT_TOTAL_MOBILE_REQUEST_REJECTED = "total_mobile_request_rejected";
}
