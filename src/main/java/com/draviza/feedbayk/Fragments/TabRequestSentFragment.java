/*
 * Shows the chat requests that the current user has sent, fetched from the server each time the
 * tab becomes visible. CommonAsyncTask delivers the JSON reply to getResultBack, which rebuilds
 * the list and the adapter and switches between the empty and with-data layouts. The fragment
 * registers no broadcast receiver and has no empty-list callback, so the list refreshes only on
 * the next visibility change.
 */
package com.draviza.feedbayk.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draviza.feedbayk.Adapter.RequestSentAdapter;
import com.draviza.feedbayk.Model.RequestSentModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabRequestSentFragment extends Fragment implements ActivityCallbackInterface {

    /**
     * Rebuilt as a new list on every reply with status 1, so rows are never duplicated across
     * refreshes.
     */
    private List<RequestSentModel> giveFeedbackPending_list;
    private RequestSentAdapter adapter;
    private ListView listview_give_feedback_pending;
    private RelativeLayout no_data_layout, with_data_layout;

    private My_SharedPreference preference;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_request_sent, container, false);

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
        // Must be set before setUserVisibleHint reads the user id from it.
        preference = new My_SharedPreference(getActivity());

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens when the tab is hidden; when it becomes visible while offline, a dialog
        // is shown and the current list is kept.
        if (isVisibleToUser) {

            if (AppUtils.isConnectingToInternet(getActivity())) {
                // The reply is delivered asynchronously to getResultBack; the stored user id
                // selects whose sent requests are returned.
                new CommonAsyncTask(getActivity(), this).execute("27", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT_REQUEST_SENT, preference.getuser_id());


            } else {
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
            }
        }
    }

    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {

                JSONObject jsonObject = new JSONObject(result);

                // A status of 0 shows the empty layout and 1 builds the list; any other status
                // changes nothing on screen.
                if (jsonObject.getInt("response_status") == 0) {
                    no_data_layout.setVisibility(View.VISIBLE);
                    with_data_layout.setVisibility(View.GONE);
                } else if (jsonObject.getInt("response_status") == 1) {

                    JSONArray arr_requests = jsonObject.getJSONArray("response_data");
                    giveFeedbackPending_list = new ArrayList<RequestSentModel>();
                    if (arr_requests.length() != 0) {
                        int remain_hrs = 0;
                        for (int i = 0; i < arr_requests.length(); i++) {

                            JSONObject arrayJObject = arr_requests.getJSONObject(i);

                            // A remain_time of "12" gives 24 - 12 = 12, shown as "12 Hours Left";
                            // a value that is not numeric throws into the catch below.
                            remain_hrs = 24 - Integer.parseInt(arrayJObject.getString("remain_time"));

                            // request_date is passed in two argument positions, and the last two
                            // arguments are empty strings.
                            giveFeedbackPending_list.add(new RequestSentModel(arrayJObject.getString("user_title"), arrayJObject.getString("vehicle_name"), arrayJObject.getString("request_date"), arrayJObject.getString("msg"), arrayJObject.getString("request_date"), remain_hrs + " Hours Left", "", ""));
                        }

                        // The adapter gets the row layout id and the new list, with no callback
                        // object.
                        adapter = new RequestSentAdapter(getActivity(), R.layout.need_feedback_chat_item, giveFeedbackPending_list);
                        listview_give_feedback_pending.setAdapter(adapter);

                        no_data_layout.setVisibility(View.GONE);
                        with_data_layout.setVisibility(View.VISIBLE);
                    } else {
                        with_data_layout.setVisibility(View.GONE);
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {

                // Any parse or key error discards the whole reply and shows the generic error
                // dialog.
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);

            }
        } else {

            // A null result from the task gets the same dialog as a parse failure.
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }

    }

}
