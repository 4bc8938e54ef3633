/*
 * Fetches the signed-in user's positive account balance entries whenever the view is created and
 * lists them. The request goes out from onCreateView with this fragment as the callback. The reply
 * is either parsed by Gson into Account objects for AccountBalanceAdapter, shown as the
 * empty-state layout, or reported as a generic error.
 */
package com.draviza.feedbayk.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draviza.feedbayk.Adapter.AccountBalanceAdapter;
import com.draviza.feedbayk.Model.Account;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class TabPositiveAccountBalance extends Fragment implements ActivityCallbackInterface {
    View rootView;
    ActivityCallbackInterface callbackInterface;
    private My_SharedPreference preference;
    ListView listView;
    private RelativeLayout no_data_layout, with_data_layout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Its views are looked up right after inflation, before the request, so they exist when
        // the reply arrives.
        rootView = inflater.inflate(R.layout.tab_positive_balance_fragment, container, false);

        preference = new My_SharedPreference(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView1);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);

        // The fragment itself handles the reply in getResultBack.
        callbackInterface = this;
        // Issued on each view creation. It differs from the negative-balance request only in the
        // endpoint constant.
        new CommonAsyncTask(getActivity(), callbackInterface).execute("9", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.USER_POSITIVE_ACCOUNT_BALANCE, preference.getuser_id());


        return rootView;
    }

    @Override
    public void getResultBack(String result) {
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                // Both status 1 and the exact text "Data found." must match; any other parsed
                // reply switches to the empty state.
                if (json.getInt("response_status") == 1 && json.getString("response_msg").equals("Data found.")
                        ) {
                    Gson gson = new Gson();
                    // The TypeToken captures List<Account> so Gson can fill a typed list from the
                    // response_data array string.
                    Type type = new TypeToken<List<Account>>() {
                    }.getType();

                    List<Account> accountList = gson.fromJson(
                            json.getJSONArray("response_data").toString(), type);

                    // On success the adapter is set, while the two layouts keep their inflated
                    // visibility.
                    AccountBalanceAdapter adapter = new AccountBalanceAdapter(getActivity(), 1, accountList);
                    listView.setAdapter(adapter);

                } else {
                    with_data_layout.setVisibility(View.GONE);
                    no_data_layout.setVisibility(View.VISIBLE);
                }
            } else
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);

        } catch (Exception e) {
            // Any parse or mapping failure is sent to Firebase Crash and shown as the generic
            // error dialog.
            FirebaseCrash.report(e);
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }

    }
}
