/*
 * Shows the signed-in user's chats as a list. The list is loaded from the server when the tab
 * becomes visible or when a chat-update broadcast arrives, and open chats (chat_status 0) are
 * placed ahead of all others. Tapping a row clears its unread badge locally and keeps the row's
 * details in fields and preferences. It then asks the server to reset that chat's badge, and the
 * reply supplies category and vehicle data for starting ChatActivity. Menu-visibility callbacks
 * and onCreateView share three flags so the first load waits until the view exists, and a receiver
 * registered only between onResume and onPause refreshes the parent tab badge and reloads the
 * list.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviza.feedbayk.Activity.ChatActivity;
import com.draviza.feedbayk.Adapter.AllChatsAdapter;
import com.draviza.feedbayk.Model.AllChatModel;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.CommonAsyncTask;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat list tab. Both server calls answer through getResultBack, which tells them apart by
 * OPERATION_CODE, set by each call's own callback: 1 loads the list, and 2 resets one chat's badge
 * and then opens that chat.
 */
public class TabAllChatFragment extends Fragment implements ActivityCallbackInterface {
    private View rootView;
    /**
     * Reset to 0 on each successful list load.
     */
    private int chatCount = 0;
    private ListView listViewAllChats;
    /**
     * Written by the wrapper from callbackFor just before each reply is handled; getResultBack
     * switches on it.
     */
    protected int OPERATION_CODE;
    private My_SharedPreference preference;
    private AllChatsAdapter adapter;
    private List<AllChatModel> allChatList;
    /**
     * Captured from the tapped row in onItemClick and read later, when the badge-reset reply
     * builds the ChatActivity intent, so they hold the most recently tapped chat.
     */
    protected String MSG_SENDER_ID, MSG_RECEIVER_ID, CHAT_ID, CHAT_WITH, VEHICLE_NAME;
    /**
     * Passed to ChatActivity as the CLOSE_CHAT_FLAG extra.
     */
    private String CHAT_STATUS;
    private RelativeLayout no_data_layout, with_data_layout;

    /**
     * Copied from the tapped row and passed on as the DEFAULT_FEEDBACK extra.
     */
    private String DEFAULT_FEEDBACK;

    /**
     * Used both for the broadcast sent after a badge reset and for the filter registered in
     * onResume. A reset here therefore also triggers this fragment's own reload while it is
     * resumed.
     */
    public static final String CHAT_UPDATE_COUNT_BROADCAST = "com.draviza.feedbayk.CHAT_UPDATE_COUNT_BROADCAST";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_all_chat, container, false);

        // Also created in onAttach; here it is built again from the attached activity.
        preference = new My_SharedPreference(getActivity());

        // Must run before the click listener is set and before callAPI, since both use the views
        // it looks up.
        initView();

        listViewAllChats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a connection nothing changes: no badge is cleared and no request is
                // sent; only the alert dialog appears.
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    // The click position indexes allChatList directly, which lines up with the
                    // rows because the adapter is built on that same list.
                    AllChatModel allChatModel = allChatList.get(position);
                    // The badge is cleared before the server confirms. The model's count becomes
                    // "0" and the row's count view is hidden, then notifyDataSetChanged redraws
                    // the rows from the models.
                    allChatModel.setUnseen_count("0");
                    TextView txtView = (TextView) view.findViewById(R.id.txtChatCount);
                    if (txtView != null) {
                        txtView.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();

                    // The sender is always the signed-in user from preferences; the receiver,
                    // title, vehicle and status come from the row.
                    MSG_RECEIVER_ID = allChatModel.getReciever_id();
                    CHAT_ID = allChatModel.getChat_id();
                    CHAT_WITH = allChatModel.getUser_title();
                    MSG_SENDER_ID = preference.getuser_id();
                    VEHICLE_NAME = allChatModel.getVehicle_name();
                    CHAT_STATUS = allChatModel.getChat_status();
                    DEFAULT_FEEDBACK = allChatModel.getDefault_feedback();
                    // These preference writes happen before the request, so they stay even if the
                    // reset call fails and the chat never opens.
                    preference.setDefaultFeedback(allChatModel.getDefault_feedback());
                    Log.e("", allChatModel.getFeedback_id());
                    preference.setFeedback_id(allChatModel.getFeedback_id());

                    preference.setResentMsg(allChatModel.getMsg());
                    preference.setChatCheck(true);

                    // Code 2 routes the reply to the badge-reset case, which starts ChatActivity
                    // only when response_status is 1.
                    new CommonAsyncTask(getActivity(),
                            callbackFor(2)).execute(
                            "21",
                            AppConstant.FEEDBYAK_BASE_URL,
                            AppConstant.FEEDBYAK_ACCESS_KEY,
                            AppConstant.RESET_FEEDBACK_BADGER,
                            preference.getuser_id(),
                            allChatModel.getChat_id());
                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
                }
            }
        });


        // Loads here only when setMenuVisibility saw the tab become visible before it was resumed
        // (fragmentVisible true, fragmentResume false). A tab already resumed was loaded by
        // setMenuVisibility itself.
        if (!fragmentResume && fragmentVisible) {
            callAPI();
        }

        return rootView;
    }

    /**
     * Requests the full chat list for the stored user id, and the reply is handled as case 1.
     * Without a connection only the alert is shown.
     */
    private void callAPI() {
        if (AppUtils.isConnectingToInternet(getActivity())) {
            new CommonAsyncTask(getActivity(), callbackFor(1)).execute("25", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT, preference.getuser_id());
        } else {
            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_tower, getResources().getString(R.string.internet_alert), 1);
        }
    }

    /**
     * The callback of one request: OPERATION_CODE is set when its reply arrives, so a list load and
     * a chat tap in flight together are each read by their own case.
     */
    private ActivityCallbackInterface callbackFor(final int operationCode) {
        return new ActivityCallbackInterface() {
            @Override
            public void getResultBack(String result) {
                OPERATION_CODE = operationCode;
                TabAllChatFragment.this.getResultBack(result);
            }
        };
    }

    /**
     * Looks up the list and the two alternate containers; getResultBack shows one container and
     * hides the other after a parsed list reply.
     */
    private void initView() {
        listViewAllChats = (ListView) rootView.findViewById(R.id.listViewAllChats);
        no_data_layout = (RelativeLayout) rootView.findViewById(R.id.no_data_layout);
        with_data_layout = (RelativeLayout) rootView.findViewById(R.id.with_data_layout);
    }

    /**
     * Builds the preference as soon as the fragment is attached, before setMenuVisibility or
     * onCreateView may use it through callAPI.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        preference = new My_SharedPreference(getActivity());

    }

    /**
     * fragmentResume means the last switch to visible happened while resumed and loaded at once.
     * fragmentVisible means the tab became visible before resume, so onCreateView should load.
     * fragmentOnCreated means the tab has been made visible at least once.
     */
    private boolean fragmentResume = false;
    private boolean fragmentVisible = false;
    private boolean fragmentOnCreated = false;

    /**
     * A tab flagged visible before it is resumed takes the second branch and leaves the load to
     * onCreateView, and one already resumed takes the first branch and reloads at once. Hiding a
     * tab after its first showing clears both load flags.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            callAPI();
        } else if (visible) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!visible && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    @Override
    public void getResultBack(String result) {
        // OPERATION_CODE was set by the wrapper from callbackFor just before this call; any value
        // other than 1 or 2 is ignored.
        switch (OPERATION_CODE) {
            case 1:   //get all chat
                try {
                    if (result != null) {
                        Log.e("1", "11");
                        JSONObject json = new JSONObject(result);
                        // Both status 1 and the exact message "Data found." are required; any
                        // other parsed reply shows the empty-state layout rather than an error.
                        if (json.getInt("response_status") == 1 && json.getString("response_msg").equals("Data found.")) {
                            JSONArray jsonArray = json.getJSONArray("response_data");
                            // A new list replaces the previous one on each successful load, so
                            // later taps index into the latest data.
                            allChatList = new ArrayList<>();
                            List<AllChatModel> closeChatList = new ArrayList<>();
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject tempJson = jsonArray.getJSONObject(i);

                                    // Only chat_status 0 goes to the first list; every other value
                                    // goes to closeChatList. A non-numeric status or remain_time
                                    // throws and is handled by the catch below.
                                    if (Integer.parseInt(tempJson.getString("chat_status")) == 0) {
                                        // Example: remain_time "20" gives 72 - 20 = 52, stored as
                                        // "52 Hours Left"; a remain_time above 72 produces a
                                        // negative count.
                                        int hoursLeft = 72 - Integer.parseInt(tempJson.getString("remain_time"));
                                        allChatList.add(new AllChatModel(
                                                tempJson.getString("user_title"),
                                                tempJson.getString("vehicle_name"),
                                                tempJson.getString("msg_date"),
                                                tempJson.getString("msg"),
                                                tempJson.getString("sender_id"),
                                                tempJson.getString("reciever_id"),
                                                hoursLeft + " Hours Left",
                                                tempJson.getString("chat_id"),
                                                tempJson.getString("chat_status"),
                                                tempJson.getString("unseen_count"),
                                                tempJson.getString("pic_url"),
                                                tempJson.getString("default_feedback"),
                                                tempJson.getString("feedback_id")));
                                    } else {
                                        int hoursLeft = 72 - Integer.parseInt(tempJson.getString("remain_time"));
                                        closeChatList.add(new AllChatModel(
                                                tempJson.getString("user_title"),
                                                tempJson.getString("vehicle_name"),
                                                tempJson.getString("msg_date"),
                                                tempJson.getString("msg"),
                                                tempJson.getString("sender_id"),
                                                tempJson.getString("reciever_id"),
                                                hoursLeft + " Hours Left",
                                                tempJson.getString("chat_id"),
                                                tempJson.getString("chat_status"),
                                                tempJson.getString("unseen_count"),
                                                tempJson.getString("pic_url"),
                                                tempJson.getString("default_feedback"),
                                                tempJson.getString("feedback_id")));
                                    }
                                }

                                // Open chats first, closed chats after them
                                allChatList.addAll(closeChatList);

                                chatCount = 0;
                                // A fresh adapter is set on every load instead of updating the old
                                // one.
                                adapter = new AllChatsAdapter(getActivity(), R.layout.all_chat_item, allChatList);
                                listViewAllChats.setAdapter(adapter);
                                no_data_layout.setVisibility(View.GONE);
                                with_data_layout.setVisibility(View.VISIBLE);
                            } else {
                                // A successful reply with an empty array also shows the empty
                                // state.
                                with_data_layout.setVisibility(View.GONE);
                                no_data_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            with_data_layout.setVisibility(View.GONE);
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null result shows the generic error, unlike an unexpected status,
                        // which shows the empty state.
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }
                } catch (Exception e) {
                    // Any JSON or number-format failure is reported to Firebase Crash and shown as
                    // the generic error.
                    FirebaseCrash.report(e);
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }
                break;

            case 2:   //Intent on Single chat with, after reset feedback_badger

                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("response_status") == 1) {
                            // The tapped chat's receiver id is removed from the stored set of
                            // chats with updates. A copy is edited and written back, so the set
                            // returned by the preference is not changed in place, and a null set
                            // is left as it is.
                            Set<String> chatsWithUpdates = preference.getTotalChatsUpdate();
                            if (chatsWithUpdates != null) {
                                chatsWithUpdates = new HashSet<>(chatsWithUpdates);
                                chatsWithUpdates.remove(MSG_RECEIVER_ID);
                                preference.setTotalChatsUpdate(chatsWithUpdates);
                            }

                            // Missing keys in response_data throw, and the catch below then shows
                            // the generic error without opening the chat.
                            JSONObject json_data = json.getJSONObject("response_data");
                            String cat_id = json_data.getString("cat_id");
                            String cat_name = json_data.getString("cat_name");
                            String subcat_id = json_data.getString("subcat_id");
                            String subcat_name = json_data.getString("subcat_name");
                            String vehicle_id = json_data.getString("vehicle_id");
                            String vehicle_name = json_data.getString("vehicle_name");

                            // Sent before ChatActivity starts. While this fragment is still
                            // resumed, its own receiver gets the broadcast, recounts the set just
                            // updated and reloads the list.
                            Intent intent = new Intent(CHAT_UPDATE_COUNT_BROADCAST);
                            intent.putExtra("reload", true);
                            getActivity().sendBroadcast(intent);

                            // Combines category and vehicle data from the reply with the row
                            // values captured at tap time.
                            Intent i = new Intent(getActivity(), ChatActivity.class);
                            i.putExtra("CAT_ID", cat_id);
                            i.putExtra("CAT_NAME", cat_name);
                            i.putExtra("SUBCAT_ID", subcat_id);
                            i.putExtra("SUBCAT_NAME", subcat_name);
                            i.putExtra("VEHICLE_ID", vehicle_id);
                            i.putExtra("vehicle_name", vehicle_name);
                            i.putExtra("msg_reciever_id", MSG_RECEIVER_ID);
                            i.putExtra("chat_id", CHAT_ID);
                            i.putExtra("chat_with", CHAT_WITH);
                            i.putExtra("CLOSE_CHAT_FLAG", CHAT_STATUS);
                            i.putExtra("msg_sender_id", MSG_SENDER_ID);
                            i.putExtra("DEFAULT_FEEDBACK", DEFAULT_FEEDBACK);
                            startActivity(i);

                        } else {
                            AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                        }
                    } catch (Exception e) {
                        // Parse failures here show the generic error without a Firebase Crash
                        // report.
                        AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                    }


                } else {
                    AppUtils.showCustomAlertDialog(getActivity(), R.drawable.ic_info, getResources().getString(R.string.generic_error_message), 1);
                }

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only runs while the fragment is
        // resumed.
        getActivity().unregisterReceiver(updateChatReceivedBroadCast);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A registration failure is caught and its message logged.
            getActivity().registerReceiver(updateChatReceivedBroadCast, new IntentFilter(CHAT_UPDATE_COUNT_BROADCAST));
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }

    }

    /**
     * Handles this fragment's own broadcast and any other broadcast with the same action.
     */
    BroadcastReceiver updateChatReceivedBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // getParentFragment returns null when this fragment is not nested in another, and then
            // the badge update is skipped.
            MyChatsFragment parentFragment = (MyChatsFragment) getParentFragment();

            My_SharedPreference preferences = new My_SharedPreference(context);
            // The badge count is the size of the stored set; for example, three chat ids give 3,
            // and a null set counts as 0.
            Set<String> chatsWithUpdates = preferences.getTotalChatsUpdate();
            int count = 0;
            if (chatsWithUpdates != null) {
                count = chatsWithUpdates.size();
            }
            if (parentFragment != null)
                parentFragment.updateTabBadger(count);

            // The reload extra defaults to true, so a broadcast without it also reloads; only an
            // explicit false skips the reload. When offline, the reload is skipped without an
            // alert.
            if (intent.getBooleanExtra("reload", true)) {
                if (AppUtils.isConnectingToInternet(context)) {
                    // Same request as callAPI; callbackFor(1) routes the reply to the list case.
                    new CommonAsyncTask(getActivity(), callbackFor(1)).execute("25", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_ALL_CHAT, preferences.getuser_id());
                }
            }
        }
    };

}
