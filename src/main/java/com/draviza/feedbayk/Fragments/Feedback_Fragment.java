/*
 * Shows a feedback form headed by the stored user name and sends the typed text to the server.
 * onCreateView sets the preference before initView, because initView reads the user name from it.
 * A Send click either rejects blank text, shows an offline dialog, or starts a CommonAsyncTask
 * with this fragment as its callback, so the server's reply comes back through getResultBack. A
 * reply with response_status 1 shows its message as a toast and swaps in DashboardFragment. Status
 * 0 shows the message in a dialog. A null or unparsable reply shows the generic error dialog.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Feedback_Fragment extends Fragment implements View.OnClickListener, ActivityCallbackInterface {

    /**
     * Kept as a field so initView can look up child views after onCreateView has inflated it.
     */
    View rootView;
    private Button btn_send;
    private EditText editext_feedback;
    private My_SharedPreference preference;
    private TextView txt_user_name;

    public Feedback_Fragment() {
    }

    /**
     * Order matters: the preference and the inflated root must exist before initView runs, since
     * initView uses both.
     */
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        preference = new My_SharedPreference(getActivity());
        rootView = paramLayoutInflater.inflate(R.layout.fragment_feedback, paramViewGroup, false);
        initView();
        return this.rootView;
    }

    private void initView() {
        editext_feedback = (EditText) rootView.findViewById(R.id.editext_feedback);
        btn_send = (Button) rootView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        txt_user_name = (TextView) rootView.findViewById(R.id.txt_user_name);
        // The header shows whatever name the preference holds when the view is built; it is not
        // refreshed later.
        txt_user_name.setText(preference.getuserName());
    }

    @Override
    public void getResultBack(String result) {

        // A null result means the request produced no reply text, so only the generic dialog is
        // shown.
        if (result != null) {
            try {
                JSONObject json_obj = new JSONObject(result);
                // getInt throws if "response_status" is missing or not numeric. The catch below
                // handles that.
                if (json_obj.getInt("response_status") == 0) {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, json_obj.getString("response_msg"), 1);
                } else if (json_obj.getInt("response_status") == 1) {
                    AppUtils.ShowToast(getActivity(), json_obj.getString("response_msg"));
                    DashboardFragment dashboardFragment = new DashboardFragment();
                    // replace removes this form from main_content, so after a successful send the
                    // user lands on the dashboard rather than on an empty form.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_content, dashboardFragment).commit();
                }
            } catch (Exception e) {
                // The exception is reported to Firebase Crash first, and the user then sees the
                // same generic message as for a null reply.
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }

        } else {
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The text is trimmed before the length check, so input such as "   " counts as
                // empty and only shows the toast.
                if (editext_feedback.getText().toString().trim().length() == 0) {
                    AppUtils.ShowToast(getActivity(), getString(R.string.enter_feedback));
                } else {
                    if (AppUtils.isConnectingToInternet(getActivity())) {
                        // The arguments are passed positionally to CommonAsyncTask. The feedback
                        // goes untrimmed: the trim above only decides whether to send.
                        new CommonAsyncTask(getActivity(), this).execute("18", AppConstant.FEEDBYAK_BASE_URL,
                                AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.USER_FEEDBACK, preference.getuser_id(), editext_feedback.getText().toString());
                    } else {
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                    }
                }
                break;
        }
    }

}
