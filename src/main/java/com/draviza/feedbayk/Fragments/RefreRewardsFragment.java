package com.draviza.feedbayk.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draviza.feedbayk.Adapter.ReferUserListAdapter;
import com.draviza.feedbayk.Model.ReferList;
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
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Refer and rewards: the refer text the dashboard reply stored, a share button for the app's share
 * text, and the users who joined with this user's referral.
 */
public class RefreRewardsFragment extends Fragment implements View.OnClickListener, ActivityCallbackInterface {

    private View rootView;
    private TextView txt_refer_des, txt_no_data;
    private Button btn_share;
    private RecyclerView recyclerview_refer;
    private My_SharedPreference preference;

    public RefreRewardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refer_rewards, container, false);
        preference = new My_SharedPreference(getActivity());
        getActivity().setTitle(getResources().getString(R.string.menu_refer_rewards));
        initView();
        if (AppUtils.isConnectingToInternet(getActivity())) {
            // Case 43 sends access_key, request_type and refer_id: the users who joined with this
            // user's id as their referral.
            new CommonAsyncTask(getActivity(), this).execute("43", AppConstant.FEEDBYAK_BASE_URL,
                    AppConstant.FEEDBYAK_ACCESS_KEY, "get_refer_user_list", preference.getuser_id());
        } else {
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }
        return rootView;
    }

    private void initView() {
        txt_refer_des = (TextView) rootView.findViewById(R.id.txt_refer_des);
        txt_refer_des.setText(preference.getReferDes());
        txt_no_data = (TextView) rootView.findViewById(R.id.txt_no_data);
        btn_share = (Button) rootView.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        recyclerview_refer = (RecyclerView) rootView.findViewById(R.id.recyclerview_refer);
        recyclerview_refer.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, preference.getFeedbaykShareText());
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.refer_share)));
        }
    }

    /**
     * response_data is an array of {name, is_verified, fuel_type, vehicle_name, sub_name,
     * social_pic_url}; an empty array or status 0 shows the no-data text.
     */
    @Override
    public void getResultBack(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getInt("response_status") == 1 && jsonObject.getJSONArray("response_data").length() != 0) {
                    Type type = new TypeToken<ArrayList<ReferList>>() {
                    }.getType();
                    ArrayList<ReferList> referList = new Gson().fromJson(jsonObject.getJSONArray("response_data").toString(), type);
                    recyclerview_refer.setAdapter(new ReferUserListAdapter(getActivity(), referList));
                    txt_no_data.setVisibility(View.GONE);
                } else {
                    txt_no_data.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
                AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
            }
        } else {
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
        }
    }
}
