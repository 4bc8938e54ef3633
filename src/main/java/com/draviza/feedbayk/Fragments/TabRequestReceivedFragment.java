/*
 * Shows the chat requests that the current user has received. Each time the tab becomes visible,
 * or the update broadcast arrives, CommonAsyncTask fetches the list from the server and hands the
 * JSON reply to getResultBack. That method rebuilds the list and the adapter from scratch and
 * switches between the no-data and with-data layouts. When the adapter reports that it is empty,
 * listEmptyCallback shows the empty layout, lowers the stored received-request count and passes
 * that count to the badge on the parent MyChatsFragment. The receiver is registered in
 * onCreateView and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.draviza.feedbayk.Fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draviza.feedbayk.Adapter.RequestReceivedAdapter;
import com.draviza.feedbayk.Model.RequestReceivedSentModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.PriceChangeCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabRequestReceivedFragment extends Fragment implements ActivityCallbackInterface, PriceChangeCallback {

    /**
     * Replaced by a new list on every reply with status 1, never appended to, so a refresh cannot
     * duplicate rows.
     */
    private List<RequestReceivedSentModel> giveFeedbackPending_list;
    private RequestReceivedAdapter adapter;
    private ListView listview_give_feedback_pending;
    private RelativeLayout no_data_layout, with_data_layout;
    /**
     * Set in onAttach; setUserVisibleHint skips the fetch while this is still null, because a
     * visibility change can be reported before the fragment is attached.
     */
    private Activity activityRef;
    /**
     * Action string for the broadcast that refreshes the badge and refetches the list; senders
     * must use exactly this value to reach the receiver below.
     */
    public static final String UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST = "com.draviza.feedbayk.UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST";

    private My_SharedPreference preference;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_request_received, container, false);

        // Registered on the host Activity, so the receiver stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(updateRequestReceivedBroadCast, new IntentFilter(UPDATE_REQUEST_RECEIVED_COUNT_BROADCAST));

        initView();

        return rootView;
    }


    private void initView() {
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);
        listview_give_feedback_pending = (ListView) rootView.findViewById(R.id.listview_give_feedback_pending);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so it exists before setUserVisibleHint reads the user id and before
        // listEmptyCallback reads and writes the stored count.
        preference = new My_SharedPreference(getActivity());
        activityRef = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fetch runs only when the tab turns visible, an Activity is attached and a connection
        // is available; when offline, a dialog is shown and the list keeps its current rows.
        if (isVisibleToUser) {
            if (activityRef != null) {

                if (AppUtils.isConnectingToInternet(activityRef)) {
                    // The reply arrives later, asynchronously, in getResultBack; the last argument
                    // is the stored user id that the request is made for.
                    new CommonAsyncTask(getActivity(), this).execute("26", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED, preference.getuser_id());
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                }

            }
        } else {
            Log.e("Activity Ref", "---NULL---");
        }
    }

    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // A response_status of 0 shows the empty layout and 1 fills the list; any other
                // value leaves both layouts as they were.
                if (jsonObject.getInt("response_status") == 0) {
                    no_data_layout.setVisibility(View.VISIBLE);
                    with_data_layout.setVisibility(View.GONE);
                } else if (jsonObject.getInt("response_status") == 1) {

                    JSONArray arr_requests = jsonObject.getJSONArray("response_data");
                    giveFeedbackPending_list = new ArrayList<RequestReceivedSentModel>();
                    if (arr_requests.length() != 0) {
                        int remain_hrs = 0;
                        for (int i = 0; i < arr_requests.length(); i++) {

                            JSONObject arrayJObject = arr_requests.getJSONObject(i);

                            // remain_time comes in as a string and is parsed, so a value of "5"
                            // makes the row read "19 Hours Left"; a value that is not numeric
                            // throws and ends in the generic error dialog.
                            remain_hrs = 24 - Integer.parseInt(arrayJObject.getString("remain_time"));

                            giveFeedbackPending_list.add(new RequestReceivedSentModel(arrayJObject.getString("user_title"), arrayJObject.getString("vehicle_name"), arrayJObject.getString("request_date"), arrayJObject.getString("msg"), arrayJObject.getString("request_date"), remain_hrs + " Hours Left", arrayJObject.getString("request_sender"), arrayJObject.getString("request_id"),arrayJObject.getString("cat_id"),arrayJObject.getString("cat_name"),arrayJObject.getString("subcat_name")));
                        }

                        // This fragment is passed to the adapter as its callback target, along
                        // with the freshly built list.
                        adapter = new RequestReceivedAdapter(getActivity(), 1, giveFeedbackPending_list, this);
                        listview_give_feedback_pending.setAdapter(adapter);

                        no_data_layout.setVisibility(View.GONE);
                        with_data_layout.setVisibility(View.VISIBLE);
                    } else {
                        with_data_layout.setVisibility(View.GONE);
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {

                // Any missing key, bad number or malformed JSON lands here, so a single bad entry
                // discards the whole reply and the previous list stays on screen.
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);

            }
        } else {

            // The task handed back no result at all; the same generic error dialog is used.
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }

    }

    @Override
    public void listEmptyCallback() {

        // The empty layout is shown only once the adapter holds no rows; while the adapter is null
        // no list has been loaded, and the layouts are left untouched.
        if(adapter!=null){
            if(adapter.getCount()==0){

                no_data_layout.setVisibility(View.VISIBLE);
                with_data_layout.setVisibility(View.GONE);
            }
        }

        /** Update Request Received Badger From Fragment **/
        MyChatsFragment parentFragment = (MyChatsFragment) getParentFragment();


        // The stored count is lowered by one and clamped at zero, then saved, so the preference
        // and the badge always show the same number.
        int request_receive_count = preference.getRequestReceivedUpdate();
        // Example: a stored 3 becomes 2, and a stored 1 or 0 is set to 0.
        if (request_receive_count <= 1) {
            request_receive_count = 0;
            preference.setRequestReceivedUpdate(0);
        } else {
            request_receive_count -= 1;
            preference.setRequestReceivedUpdate(request_receive_count);
        }

        // The cast above requires this fragment to be nested inside a MyChatsFragment.
        parentFragment.updateRequestReceivedTabBadger(request_receive_count);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only while an Activity is still attached.
        if (getActivity() != null)
            getActivity().unregisterReceiver(updateRequestReceivedBroadCast);
    }

    /***
     * Broadcast : For updating request received tab data and count
     ********/
    BroadcastReceiver updateRequestReceivedBroadCast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On each broadcast the badge is set from the stored count first, and the list is then
            // refetched if a connection is available; the null check skips the badge step when
            // there is no parent fragment.
            MyChatsFragment parentFragment = (MyChatsFragment) getParentFragment();
            // A separate preference object built from the receiver's context supplies both the
            // count and the user id, independent of the field.
            My_SharedPreference preference = new My_SharedPreference(context);
            int request_correspondance_count = preference.getRequestReceivedUpdate();

            if (parentFragment != null) {
                parentFragment.updateRequestReceivedTabBadger(request_correspondance_count);
            }
            if (AppUtils.isConnectingToInternet(context)) {
                new CommonAsyncTask(getActivity(), TabRequestReceivedFragment.this).execute("26", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED, preference.getuser_id());
            }
        }
    };

    @Override
    public void pricechangeCallback() {

    }
}
