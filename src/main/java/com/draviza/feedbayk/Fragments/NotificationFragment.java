/*
 * Lists the user's notifications. onCreateView binds the views and the preference, then, when
 * online, starts a CommonAsyncTask with this fragment as callback. getResultBack parses the JSON
 * reply and maps "response_data" through Gson into FeedBykNotifications. It drops entries of type
 * "Request" and shows the rest through NotificationAdapter, or shows the no-data layout instead. A
 * null or failing reply shows a generic dialog whose OK button leaves the screen through
 * onOkClicked. The offline dialog is shown without that listener.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draviza.feedbayk.Adapter.NotificationAdapter;
import com.draviza.feedbayk.Model.FeedBykNotifications;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NotificationFragment extends Fragment implements ActivityCallbackInterface, IdialogClickListner {
    View rootView;
    ListView listView;
    /**
     * Both this field and idialogClickListner point at this fragment. One receives the task's
     * reply and the other receives dialog button clicks.
     */
    ActivityCallbackInterface callbackInterface;
    My_SharedPreference preference;
    private RelativeLayout no_data_layout, with_data_layout;
    private IdialogClickListner idialogClickListner;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        idialogClickListner = this;
        listView = (ListView) rootView.findViewById(R.id.listView1);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);
        callbackInterface = this;
        preference = new My_SharedPreference(getActivity());
        // The views and preference are bound above before the request starts, because
        // getResultBack writes to them when the reply arrives.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            new CommonAsyncTask(getActivity(), callbackInterface).execute("11", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY,
                    "get_user_notifications", preference.getuser_id());
        } else {
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }

        return rootView;

    }

    @Override
    public void getResultBack(String result) {
        try {
            if (result != null) {
                JSONObject jobj = new JSONObject(result);
                // Both conditions must hold. For example, status 1 with any other message text
                // goes to the no-data branch below.
                if (jobj.getInt("response_status") == 1 && jobj.getString("response_msg").equals("Data found.")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FeedBykNotifications>>() {
                    }.getType();
                    // The JSON array is re-serialised to a string so Gson can map it onto the list
                    // type captured by the TypeToken.
                    List<FeedBykNotifications> notificationList = gson.fromJson(jobj.getJSONArray("response_data").toString(), type);

                    // Request notifications are not listed here
                    Iterator<FeedBykNotifications> iterator = notificationList.iterator();
                    while (iterator.hasNext()) {
                        FeedBykNotifications notifications = iterator.next();
                        // An entry whose type is null makes this call throw, which lands in the
                        // catch and its generic dialog.
                        if (notifications.getType().equals("Request")) {
                            iterator.remove();
                        }
                    }
                    // If every entry was a Request, the no-data layout is shown.
                    if (notificationList.isEmpty()) {
                        no_data_layout.setVisibility(View.VISIBLE);
                        with_data_layout.setVisibility(View.GONE);
                    }
                    // The list, after filtering, is handed to the adapter along with the activity
                    // and the value 1.
                    NotificationAdapter adapter = new NotificationAdapter(getActivity(), 1, notificationList);
                    listView.setAdapter(adapter);

                } else {
                    no_data_layout.setVisibility(View.VISIBLE);
                    with_data_layout.setVisibility(View.GONE);
                }
            } else {
                // The listener is passed so that pressing OK runs onOkClicked and leaves the
                // screen.
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, idialogClickListner);
            }
        } catch (Exception e) {
            FirebaseCrash.report(e);
            // Any parse or mapping failure is reported to Firebase Crash. The user gets the same
            // dialog as for a null reply.
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1, idialogClickListner);
        }
    }

    @Override
    public void onOkClicked() {
        // Pressing OK on the error dialog acts like the back button, so the user is not left on an
        // empty list.
        getActivity().onBackPressed();
    }

    @Override
    public void onCancelClicked() {

    }
}
