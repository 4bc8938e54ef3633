/*
 * Shows the user's account balance and lets them transfer part of it to another mobile number. On
 * creation it requests the balance; tapping the transfer button runs a chain of local checks and,
 * if all pass, sends a transfer request. Both requests report back through the same getResultBack
 * callback, which decides how to read each reply from OPERATION_CODE, so that code is set just
 * before each request starts. A transfer can only pass the checks after a balance reply has set
 * currentBalance, and a successful transfer swaps the main content for the dashboard.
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
import com.draviza.feedbayk.Utils.FloatLabel;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONObject;

public class TabTransferBalance extends Fragment implements View.OnClickListener, ActivityCallbackInterface {

    private EditText edittext_amount;
    private FloatLabel edittext_mobile_number;
    private Button btn_transfer_money;
    private TextView txt_my_balance;
    private My_SharedPreference preference;

    /**
     * Stays 0 until the balance reply arrives, so every positive amount is rejected until then
     * with the insufficient-balance message.
     */
    private int currentBalance;
    /**
     * 1 while the balance request is pending and 2 for the transfer request; getResultBack reads
     * its value at reply time to choose the parsing branch.
     */
    private int OPERATION_CODE;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the rootView so we can access all the views
        preference = new My_SharedPreference(getActivity());
        rootView = inflater.inflate(R.layout.tab_transfer_balance_fragment, container, false);
        // initView looks views up in rootView, so it must run after the inflate above.
        initView();


        // Network API call for get user account balance.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            // Set before the task starts so the reply is parsed as a balance in getResultBack case
            // 1.
            OPERATION_CODE = 1;
            new CommonAsyncTask(getActivity(), this).execute("9", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY,
                    AppConstant.GET_USER_ACCOUNT_BALANCE,
                    preference.getuser_id());
        } else {
            // Without a connection no balance request is made, so currentBalance stays 0 and every
            // transfer attempt hits the insufficient-balance toast.
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower,
                    getResources().getString(R.string.internet_alert), 1);
        }
        return rootView;
    }

    // find the views by their ids
    private void initView() {

        edittext_amount = (EditText) rootView.findViewById(R.id.edittext_amount);
        txt_my_balance = (TextView) rootView.findViewById(R.id.txt_my_balance);
        btn_transfer_money = (Button) rootView.findViewById(R.id.btn_transfer_money);
        // The fragment itself handles clicks; onClick dispatches on the view id.
        btn_transfer_money.setOnClickListener(this);
        edittext_mobile_number = (FloatLabel) rootView.findViewById(R.id.edittext_mobile_number);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_transfer_money:

                // The checks run in order and the first failing one shows a toast and stops, so
                // nothing is sent.
                if (edittext_mobile_number.getEditText().getText().toString().trim().length() == 0) {
                    AppUtils.ShowToast(getActivity(), getResources().getString(R.string.mobile_number_empty));
                } else if (edittext_mobile_number.getEditText().getText().toString().trim().length() <= 9) {
                    AppUtils.ShowToast(getActivity(), getResources().getString(R.string.mobile_number_length));
                } else if (AppUtils.isEmpty(edittext_amount)) {
                    AppUtils.ShowToast(getActivity(), "Enter redeem amount.");
                } else if (Integer.parseInt(edittext_amount.getText().toString()) <= 0) {
                    AppUtils.ShowToast(getActivity(), "Enter valid amount.");
                } else if (currentBalance == 0) {
                    AppUtils.ShowToast(getActivity(), "You don't have sufficient balance to initiate transfer.");
                } else if (Integer.parseInt(edittext_amount.getText().toString()) > currentBalance) {
                    AppUtils.ShowToast(getActivity(), "Enter valid amount.");
                } else {
                    if (AppUtils.isConnectingToInternet(getActivity())) {
                        OPERATION_CODE = 2;
                        // Sends the user id, the trimmed mobile number and the amount text as
                        // typed.
                        new CommonAsyncTask(getActivity(), this).execute("17", AppConstant.FEEDBYAK_BASE_URL,
                                AppConstant.FEEDBYAK_ACCESS_KEY,
                                AppConstant.TRANSFER_AMOUNT_REQUEST,
                                preference.getuser_id(),
                                edittext_mobile_number.getEditText().getText().toString().trim(),
                                edittext_amount.getText().toString());
                    } else {
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower,
                                getResources().getString(R.string.internet_alert), 1);
                    }
                }
                break;
        }
    }

    @Override
    public void getResultBack(String callbackMsg) {
        JSONObject jsonObject, responseData;
        // Branches on the last request started; a null reply in either branch shows the generic
        // error dialog.
        switch (OPERATION_CODE) {
            case 1:
                if (callbackMsg != null) {
                    try {
                        jsonObject = new JSONObject(callbackMsg);
                        // Status 0 shows the server's message; a status other than 0 or 1 shows
                        // nothing.
                        if (jsonObject.getInt("response_status") == 0) {
                            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                                    jsonObject.getString("response_msg"), 1);
                        } else if (jsonObject.getInt("response_status") == 1) {
                            responseData = jsonObject.getJSONObject("response_data");
                            // The balance string is stored as an int for the transfer checks and
                            // shown unchanged with a rupee sign; a non-integer value falls into
                            // the catch below.
                            currentBalance = Integer.parseInt(responseData.getString("balance"));
                            txt_my_balance.setText(responseData.getString("balance") + " ₹");
                        }
                    } catch (Exception ex) {
                        // Any JSON or parsing failure is reported to Firebase Crash and the user
                        // sees the generic error dialog.
                        FirebaseCrash.report(ex);
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                                getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                            getResources().getString(R.string.generic_error_message), 1);
                }
                break;

            case 2:
                if (callbackMsg != null) {
                    try {
                        jsonObject = new JSONObject(callbackMsg);
                        if (jsonObject.getInt("response_status") == 0) {
                            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                                    jsonObject.getString("response_msg"), 1);
                        } else if (jsonObject.getInt("response_status") == 1) {
                            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                                    jsonObject.getString("response_msg"), 1);
                            // Replace Dashboard as a fragment
                            DashboardFragment dashboardFragment = new DashboardFragment();
                            // On success the main content container is replaced with a new
                            // DashboardFragment, which removes this transfer screen.
                            getActivity().getSupportFragmentManager().beginTransaction().replace
                                    (R.id.main_content, dashboardFragment).commit();
                        }
                    } catch (Exception ex) {
                        FirebaseCrash.report(ex);
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                                getResources().getString(R.string.generic_error_message), 1);
                    }
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info,
                            getResources().getString(R.string.generic_error_message), 1);
                }
                break;
        }
    }
}
