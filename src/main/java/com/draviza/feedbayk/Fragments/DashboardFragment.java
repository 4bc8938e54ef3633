/*
 * Shows a grid of categories fetched from the server when the view is created, and opens a listing
 * or form screen when one is tapped. The options menu, the chat button, the profile text and the
 * rewards button lead to their screens when the stored preferences mark the user as logged in and
 * verified; otherwise they lead to login or show a toast. Each server reply comes back through
 * getResultBack, which picks its branch from OPERATION_CODE, set just before each request: 1 for
 * the category fetch and 2 for a closed-chat rating. A broadcast receiver, registered in initView
 * and unregistered in onDestroy, brings badge counts that update the chat counter, the bell icon
 * and the preferences. It can also open a rating dialog whose submit button sends the second
 * request.
 */
package com.draviza.feedbayk.Fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.LoadGoogleFormActivity;
import com.draviza.feedbayk.Activity.LoginActivity;
import com.draviza.feedbayk.Activity.NewUserListingActivity;
import com.draviza.feedbayk.Adapter.DashboardListAdapter;
import com.draviza.feedbayk.Model.DashboardData;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Services.UpdateBadger;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ScreenResolutionUtil;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the profile text and both floating buttons share one onClick,
 * and ActivityCallbackInterface so CommonAsyncTask can deliver its raw result string to
 * getResultBack.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, ActivityCallbackInterface {
    /**
     * Rewards button. getResultBack makes it visible only when the server's share_refer_flag is
     * "1", and it opens the rewards screen.
     */
    private FloatingActionButton fab2;

    /**
     * onCreateView casts the host activity to this interface, so any activity hosting this
     * fragment must implement it or the cast throws ClassCastException.
     */
    public interface OpenChatIntf {
        void openChatScreen();
    }

    private View rootView;
    private GridView listview_dashboard;
    /**
     * Backing list shared with the adapter. getResultBack appends to it, and the grid click
     * handler indexes it by position, so both rely on the same order.
     */
    private List<DashboardData> category_list;
    private DashboardListAdapter adapter;
    private FloatingActionButton fabButtonChat;
    private My_SharedPreference preference;
    /**
     * Holds this fragment so the rating dialog's anonymous click listener can pass it to
     * CommonAsyncTask; inside that listener, "this" would be the listener itself.
     */
    private ActivityCallbackInterface callbackInterface;
    private TextView txt_dashboard_text;
    private TextView txtChatCount;
    /**
     * Reused by each branch that sends the user to the login screen.
     */
    private Intent intent;
    private OpenChatIntf openChatIntf;
    /**
     * Captured in onCreateOptionsMenu. The receiver later swaps the icon of item 0 by notification
     * count, so it depends on the menu having been created first.
     */
    private Menu menu;
    private MyWebRequestReceiver receiver;
    /**
     * Tells getResultBack which request the incoming result belongs to. It is overwritten just
     * before each request starts, so only the most recent request is recognised.
     */
    private int OPERATION_CODE;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Filled from the closed_chat_request_id broadcast extra and sent with the rating request.
     */
    private String CLOSED_CHAT_MSG_REQUEST_ID;
    /**
     * Rating from the closed-chat dialog as text. "0.0" means no rating has been chosen yet, and
     * submit is refused while it holds that value.
     */
    private String USER_RATING = "0.0";
    private TextView txt_news;
    /**
     * Default target of the news text click; getResultBack replaces it with the server's news_link
     * when news is shown.
     */
    String strLink = "https://wa.me/910000000000?text=I%20am%20purchasing%20a%20new%20Car%20%26%20would%20like%20to%20know%20more%20about%20discounts";

    LinearLayout demo;
    boolean isFABOpen = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dashboard_temp, container, false);
        openChatIntf = (OpenChatIntf) getActivity();
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        callbackInterface = this;
        preference = new My_SharedPreference(getActivity());
        // Must run after rootView is inflated, since it looks up every view there, and before the
        // item click listener below, which needs listview_dashboard.
        initView();
        // This fragment has menu
        setHasOptionsMenu(true);
        getActivity().setTitle(getResources().getString(R.string.app_name));
        // Clears the stored filter flag each time the dashboard view is built.
        preference.setisFilterSet(false);
        if (AppUtils.isConnectingToInternet(getActivity())) {
            // Set before execute so the reply is handled by case 1 of getResultBack.
            OPERATION_CODE = 1;
            // Positional arguments for CommonAsyncTask; the reply comes back through this
            // fragment's getResultBack.
            new CommonAsyncTask(getActivity(), this)
                    .execute("22", AppConstant.FEEDBYAK_BASE_URL,
                            AppConstant.FEEDBYAK_ACCESS_KEY,
                            AppConstant.GET_ALL_CATEGORIES,
                            "2.0.16",
                            preference.getuser_id());
        } else {
            // When offline, only an alert is shown and the grid stays empty until the view is
            // created again.
            AppUtils.showCustomAlertDialog(getActivity(),
                    R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                    1);
        }
        listview_dashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adpater, View v, int pos, long id) {

                // pos indexes category_list, the same list the adapter draws, so the tapped cell
                // and the data match.
                DashboardData data = category_list.get(pos);
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    // Category "4" opens the form screen with no extras and no analytics event;
                    // every other category logs analytics and opens the listing with CAT_ID and
                    // CAT_NAME.
                    if (data.getCat_id().equalsIgnoreCase("4")) {
                        Intent intent = new Intent(getActivity(), LoadGoogleFormActivity.class);

                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        updateAnalytics(data.getCat_id());
                        Intent intent = new Intent(getActivity(), NewUserListingActivity.class);
                        intent.putExtra("CAT_ID", data.getCat_id());
                        intent.putExtra("CAT_NAME", data.getCat_name());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                            1);
                }

            }
        });
        // The flag belongs to the fragment instance, so recreating only the view does not start
        // UpdateBadger again; a new fragment instance starts with false and starts it once more.
        if (!isUpdateChecked) {
            isUpdateChecked = true;
            Intent intent = new Intent(getActivity(), UpdateBadger.class);
            getActivity().startService(intent);
        }
        return rootView;
    }

    private boolean isUpdateChecked = false;

    /**
     * Logs a category-click event only for ids 1, 2 and 3, each with a bundle whose key and value
     * are the same constant; other numeric ids log nothing. catId must parse as an int, or
     * parseInt throws NumberFormatException.
     */
    private void updateAnalytics(String catId) {


        if (Integer.parseInt(catId) == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.BIKE, AppConstant.BIKE);
            mFirebaseAnalytics.logEvent(AppConstant.EVENT_CATEGORY_CLICK, bundle);
        } else if (Integer.parseInt(catId) == 2) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.CAR, AppConstant.CAR);
            mFirebaseAnalytics.logEvent(AppConstant.EVENT_CATEGORY_CLICK, bundle);
        } else if (Integer.parseInt(catId) == 3) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.MOBILE, AppConstant.MOBILE);
            mFirebaseAnalytics.logEvent(AppConstant.EVENT_CATEGORY_CLICK, bundle);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so the broadcast receiver can change the bell icon later.
        this.menu = menu;
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        if (item.getItemId() == R.id.action_languages) {
            if (AppUtils.isConnectingToInternet(getActivity())) {
                // Both stored values must differ from the string "0"; any other value, including
                // null, counts as logged in and verified.
                if (!"0".equals(preference.getIsLoggedIn())
                        && !"0".equals(preference.getIsVerfied())) {
                    Fragment fragment = new NotificationFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Replaces whatever fragment is in main_content, this dashboard included, and
                    // updates the title to match.
                    ft.replace(R.id.main_content, fragment);
                    getActivity().setTitle(getResources().getString(R.string.menu_notification));
                    ft.commit();
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    // The activity is finished so Back does not return to it without a login.
                    getActivity().finish();
                }
            } else {
                AppUtils.showCustomAlertDialog(getActivity(),
                        R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                        1);
            }
        }
        // The item is not reported as handled here; the base Fragment implementation returns
        // false.
        return super.onOptionsItemSelected(item);
    }

    private void initView() {

        // Sends a screen-view hit for the dashboard each time the view is built.
        Tracker mTracker = GoogleAnalytics.getInstance(getActivity()).newTracker("UA-000-1");
        mTracker.setScreenName("Dashboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        listview_dashboard = (GridView) rootView.findViewById(R.id.listview_dashboard);
        category_list = new ArrayList<DashboardData>();
        // The adapter keeps a reference to category_list, so later additions appear after
        // notifyDataSetChanged.
        adapter = new DashboardListAdapter(getActivity(),
                R.layout.dashboard_list_item, category_list);
        listview_dashboard.setAdapter(adapter);
        ScreenResolutionUtil.getScreenWidth(getActivity());
        txt_dashboard_text = (TextView) rootView.findViewById(R.id.txt_dashboard_text);
        txt_dashboard_text.setOnClickListener(this);
        fabButtonChat = (FloatingActionButton) rootView.findViewById(R.id.fab);
        txtChatCount = (TextView) rootView.findViewById(R.id.txtChatCount);
        fabButtonChat.setOnClickListener(this);
        txt_news = (TextView) rootView.findViewById(R.id.txt_news);
        // Hidden until a response with news_flag "1" shows it.
        txt_news.setVisibility(View.GONE);
        txt_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // startActivity throws if no installed app can open the link; the exception is
                // caught and ignored, so the tap does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(strLink));
                    startActivity(i);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        // Only broadcasts with the PROCESS_RESPONSE action reach the receiver.
        IntentFilter filter = new IntentFilter(MyWebRequestReceiver.PROCESS_RESPONSE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        receiver = new MyWebRequestReceiver();
        // Registered on the activity, so onDestroy must unregister it on the same activity.
        getActivity().registerReceiver(receiver, filter);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.fab1);

        fab2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_dashboard_text:
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    if (!"0".equals(preference.getIsLoggedIn())
                            && !"0".equals(preference.getIsVerfied())) {
                        startActivity(new Intent(getActivity(), ProfileFragmentNew.class));
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                            1);
                }
                break;
            // Chat button. It opens the chats fragment in main_content, or goes to login like the
            // options menu does.
            case R.id.fab:
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    if (!"0".equals(preference.getIsLoggedIn())
                            && !"0".equals(preference.getIsVerfied())) {
                        Fragment fragment = new MyChatsFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.main_content, fragment);
                        getActivity().setTitle(getResources().getString(R.string.menu_my_chat));
                        ft.commit();
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                            1);
                }

                break;
            case R.id.fab1:
                // Stays null when the user is offline or not logged in, so no transaction runs in
                // those cases.
                Fragment fragment = null;

                if (AppUtils.isConnectingToInternet(getActivity())) {
                    if (!"0".equals(preference.getIsLoggedIn()) && !"0".equals(preference.getIsVerfied())) {
                        fragment = new RefreRewardsFragment();
                    } else {
                        // Unlike the other buttons, this one shows a toast and stays on the
                        // dashboard instead of opening login.
                        AppUtils.ShowToast(getActivity(), getResources().getString(R.string.login_request));
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                }
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.main_content, fragment).commit();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * Request totals taken from the category response. Being static, they are shared by all
     * instances and stay set after this fragment is destroyed.
     */
    public static int totalR, totalA;

    @Override
    public void getResultBack(String result) {
        // OPERATION_CODE says which request this result answers; other values are ignored.
        switch (OPERATION_CODE) {
            case 1:
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // status 0 with is_app_update 1 opens the blocking update dialog. status 1
                        // with is_app_update 0 is a normal success. Any other combination shows
                        // response_msg in an alert.
                        if (jsonObject.getInt("response_status") == 0 &&
                                jsonObject.getInt("is_app_update") == 1) {
                            ShowForceUpdateDialog(R.drawable.ic_info, jsonObject.getString("response_msg"), 1);
                        } else if (jsonObject.getInt("response_status") == 1 &&
                                jsonObject.getInt("is_app_update") == 0) {
                            // The referral, news and total fields are read only when total_request
                            // is present; the categories are parsed either way.
                            if (jsonObject.has("total_request")) {

                                // Numbers arrive as strings, so parseInt throws on text that is
                                // not a number, and the catch below turns that into the generic
                                // error.
                                totalR = Integer.parseInt(jsonObject.getString("total_request"));
                                totalA = Integer.parseInt(jsonObject.getString("request_allowed"));

                                preference.setReferDes(jsonObject.getString("refer_description"));
                                preference.setReferTitle(jsonObject.getString("refer_title"));
                                preference.setHowitworks(jsonObject.getString("how_it_works"));
                                preference.setShareFlag(jsonObject.getString("share_refer_flag"));
                                if (jsonObject.getString("share_refer_flag").equalsIgnoreCase("1")) {

                                    fab2.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE keeps the button's layout space, unlike GONE.
                                    fab2.setVisibility(View.INVISIBLE);
                                }


                                if (jsonObject.has("news_flag") && jsonObject.getString("news_flag").equalsIgnoreCase("1")) {
                                    txt_news.setVisibility(View.VISIBLE);
                                    Animation animation = AnimationUtils.loadAnimation(getActivity(),
                                            R.anim.blinking_animation2);

                                    // Start animating the news text
                                    txt_news.startAnimation(animation);
                                    // Shows the server's text and points the click handler at
                                    // news_link, so a later tap opens that link instead of the
                                    // default.
                                    txt_news.setText(jsonObject.getString("news_text"));
                                    strLink = jsonObject.getString("news_link");
                                } else {
                                    txt_news.setVisibility(View.GONE);
                                }
                            }
                            // Read with getString and parsed again, which accepts either a JSON
                            // array value or a string holding array text.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("response_data"));
                            // An empty array leaves the grid as it was and skips the refresh.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Entries are appended, not replaced. Each object needs
                                    // cat_id, cat_name and imgurl, or getString throws and the
                                    // generic error is shown.
                                    category_list.add(new DashboardData(object.getString("cat_id"),
                                            object.getString("cat_name"), object.getString("imgurl")));
                                }
                                // notifyDataSetChanged is posted to the UI thread, so the redraw
                                // runs there whichever thread delivered the result.
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                            }
                        } else {

                            AppUtils.showCustomAlertDialog(getActivity(),
                                    R.drawable.ic_info, jsonObject.getString("response_msg"),
                                    1);
                        }
                    } catch (Exception e) {
                        // Any missing key or malformed JSON is reported to crash reporting, and
                        // the user sees only the generic error text.
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(getActivity(),
                                R.drawable.ic_info, getResources().getString(R.string.generic_error_message),
                                1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_info, getResources().getString(R.string.generic_error_message),
                            1);
                }
                break;
            // Result of the closed-chat rating. A toast appears only when response_status is 1;
            // other statuses pass silently.
            case 2:
                if (result != null) {
                    Log.e("CLOSE CHAT", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("response_status") == 1) {
                            AppUtils.ShowToast(getActivity(), jsonObject.getString("response_msg"));
                        }
                    } catch (Exception e) {
                        FirebaseCrash.report(e);
                        AppUtils.showCustomAlertDialog(getActivity(),
                                R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_info, getResources().getString(R.string.generic_error_message),
                            1);
                }
                break;
        }
    }

    /**
     * Builds the update dialog from a custom layout and stores it in the static
     * AppUtils.internet_dialog, so the button listeners dismiss it through that field. With flag 1
     * there is one button, which closes the app screen and opens the store page. With flag 2 both
     * buttons only dismiss. Any other flag shows the dialog with no button listeners.
     */
    private void ShowForceUpdateDialog(int icon, String message, int flag) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);
        AppUtils.internet_dialog = new AlertDialog.Builder(getActivity()).create();
        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.dialogIcon);
        Button button_happy = (Button) dialogView.findViewById(R.id.btn_positive);
        Button btn_negative = (Button) dialogView.findViewById(R.id.btn_negative);
        TextView txt_dialogtext = (TextView) dialogView.findViewById(R.id.dialog_text);
        dialogIcon.setImageResource(icon);
        txt_dialogtext.setText(message);
        AppUtils.internet_dialog.setView(dialogView);
        // Touches outside do not close it. setCancelable is left at its default, so Back can still
        // dismiss it.
        AppUtils.internet_dialog.setCanceledOnTouchOutside(false);
        switch (flag) {
            case 1:
                btn_negative.setVisibility(View.GONE);
                button_happy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.internet_dialog.dismiss();
                        // The activity is finished before the store intent starts; startActivity
                        // still works here because the fragment remains attached while the click
                        // is handled.
                        getActivity().finish();
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.draviza.feedbayk&hl=en"));
                        startActivity(browseIntent);
                    }
                });
                break;
            case 2:
                button_happy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.internet_dialog.dismiss();
                    }
                });
                btn_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.internet_dialog.dismiss();
                    }
                });
                break;
        }
        AppUtils.internet_dialog.show();
    }

    /**
     * Adds nothing to the base onResume; counts refresh only through broadcasts.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Message and id of the chat that was closed, taken from the latest broadcast.
     * showCustomLoginDialog shows the message, and the id is sent with the rating.
     */
    private String CLOSED_CHAT_MSG;
    private String CLOSED_CHAT_MSG_ID;


    // Receives badge counts and closed chat details
    public class MyWebRequestReceiver extends BroadcastReceiver {
        /**
         * Action string a sender must use for its broadcast to match the filter built in initView.
         */
        public static final String PROCESS_RESPONSE =
                "com.draviza.feedbayk.Fragments.intent.action.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each count defaults to 0 when its extra is missing.
            int chat_unseen_count = intent.getIntExtra("chat_unseen_msg_count", 0);
            int request_received_count = intent.getIntExtra("request_recieved_count", 0);
            int request_sent_count = intent.getIntExtra("request_sent_count", 0);
            int total_unseen_count = intent.getIntExtra("total_badge_count", 0);
            int notification_count = intent.getIntExtra("notification_count", 0);
            // Stores the share text from the broadcast; the value is null when the extra is
            // absent.
            preference.setFeedbaykShareText(intent.getStringExtra("share_app_text"));
            Log.e("COUNT", chat_unseen_count + " : " + request_received_count + " : " + request_sent_count + " : " + total_unseen_count + " : " + notification_count);
            // Hidden only when both counts are zero; otherwise it shows their sum, so 3 unseen
            // chats and 2 received requests show "5".
            if (chat_unseen_count == 0 && request_received_count == 0) {
                txtChatCount.setVisibility(View.GONE);
            } else {
                txtChatCount.setVisibility(View.VISIBLE);
                txtChatCount.setText((chat_unseen_count + request_received_count) + "");
            }
            // These three fields are overwritten on every broadcast, so the rating request uses
            // the ids from the latest one.
            CLOSED_CHAT_MSG_ID = intent.getStringExtra("closed_chat_id");
            CLOSED_CHAT_MSG_REQUEST_ID = intent.getStringExtra("closed_chat_request_id");
            CLOSED_CHAT_MSG = intent.getStringExtra("closed_chat_msg");
            // Counts are stored as strings built by concatenating with "".
            preference.setTotalChats(chat_unseen_count + "");
            preference.setRequestReceived(request_received_count + "");
            preference.setRequestSent(request_sent_count + "");
            // Counts 0 through 10 each have their own bell drawable, and anything else, such as 11
            // or a negative value, gets the generic bell. The icon always goes on item 0 of
            // menu_main.
            if (notification_count == 0) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_normal));
            } else if (notification_count == 1) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_one));
            } else if (notification_count == 2) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_two));
            } else if (notification_count == 3) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_three));
            } else if (notification_count == 4) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_four));
            } else if (notification_count == 5) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_five));
            } else if (notification_count == 6) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_six));
            } else if (notification_count == 7) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_seven));
            } else if (notification_count == 8) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_eight));
            } else if (notification_count == 9) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_nine));
            } else if (notification_count == 10) {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_ten));
            } else {
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.bell_with_notification));
            }
            // A rating dialog opens only when the broadcast carries closed_chat_msg. Each such
            // broadcast opens a new dialog.
            if (CLOSED_CHAT_MSG != null) {
                showCustomLoginDialog(CLOSED_CHAT_MSG);

            }
        }

    }

    ;

    /**
     * Shows the closed-chat rating dialog with the given message. Its submit button sends the
     * rating with the closed chat's ids, and the reply returns to getResultBack case 2.
     */
    public void showCustomLoginDialog(String message) {

        // Each closed chat is rated afresh.
        USER_RATING = "0.0";
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.close_chat_feedback, null);
        final AlertDialog internet_dialog = new AlertDialog.Builder(
                getActivity()).create();
        // The dialog cannot be cancelled, so it closes only when a rating is submitted while
        // online.
        internet_dialog.setCancelable(false);
        Button button_happy = (Button) dialogView
                .findViewById(R.id.btn_positive);
        final RatingBar ratingBarCloseChat = (RatingBar) dialogView
                .findViewById(R.id.ratingBarCloseChat);
        TextView txt_dialogtext = (TextView) dialogView.findViewById(R.id.dialog_text);
        txt_dialogtext.setText(message);
        internet_dialog.setView(dialogView);
        internet_dialog.setCanceledOnTouchOutside(false);
        button_happy.setText("Submit");
        // Each change stores the rating as text, so 3.5 stars becomes "3.5". Dragging back to zero
        // stores "0.0" again, which blocks submit.
        ratingBarCloseChat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                USER_RATING = String.valueOf(rating);
            }
        });
        button_happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    // Requires a non-zero rating; with "0.0" the dialog stays open and a toast
                    // asks for one.
                    if (!USER_RATING.equalsIgnoreCase("0.0")) {
                        // Set before execute so the reply is handled by case 2 of getResultBack.
                        OPERATION_CODE = 2;
                        new CommonAsyncTask(getActivity(),
                                callbackInterface).execute("28",
                                AppConstant.FEEDBYAK_BASE_URL,
                                AppConstant.FEEDBYAK_ACCESS_KEY,
                                AppConstant.SET_CLOSED_CHAT_RATING, preference.getuser_id(), CLOSED_CHAT_MSG_REQUEST_ID, CLOSED_CHAT_MSG_ID, USER_RATING);
                        // Dismissed once the request has started, without waiting for the reply.
                        // If the request later fails, only the generic error alert appears.
                        internet_dialog.dismiss();

                    } else {
                        AppUtils.ShowToast(getActivity(), "Please rate your chat experience.");
                    }
                } else {
                    // When offline the dialog stays open, so the user can submit again after the
                    // connection returns.
                    AppUtils.showCustomAlertDialog(getActivity(),
                            R.drawable.ic_tower, getResources().getString(R.string.internet_alert),
                            1);
                }

            }
        });

        internet_dialog.show();
    }
}
