/*
 * Runs a two-step chat sync with the server on an IntentService worker thread. It first fetches
 * pre-sync chat info and records any client-to-server chat id pairs returned. It then posts the
 * locally updated messages as Gson JSON and records the id pairs in that reply. Both steps store
 * results through UpdateChanges, and any exception is printed and ends the run.
 */
package com.draviza.feedbayk.sync;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.R;
import com.draviza.feedbayk.Utils.AppConstant;
import com.draviza.feedbayk.Utils.AppUtils;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.Utils.ServerSocket;
import com.draviza.feedbayk.service.ChatMessageService;
import com.draviza.feedbayk.service.impl.ChatMessageServiceImpl;
import com.draviza.feedbayk.service.impl.MapChatClientIdToServerIdServiceImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbaykSyncService extends IntentService {

    public FeedbaykSyncService() {
        super(FeedbaykSyncService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        synchronized (this){
            try {
                // Work starts only with connectivity and an extra under the user_id string
                // resource key. The id actually sent comes from My_SharedPreference, not from that
                // extra.
                if(AppUtils.isConnectingToInternet(this) && intent.getStringExtra(getResources().getString(R.string.user_id))!=null) {
                    My_SharedPreference pref=new My_SharedPreference(this);
                    //Calling Web Service
                    String response = ServerSocket.POST(new String[]{"36", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GET_PRE_SYNC_CHAT_INFO, pref.getuser_id()});
                    JSONObject jobj = new JSONObject(response);
                    // The upload step runs only when the first reply has status 1 and exactly this
                    // message text; any other reply skips it.
                    if(jobj.getInt("response_status")==1 && jobj.get("response_msg").equals("Messeges sync successfully.")){
                        // An array-shaped response_data is ignored; only the object form is
                        // searched for msg_data.
                        if(!(jobj.get("response_data") instanceof JSONArray)){
                            JSONObject dataObj=jobj.getJSONObject("response_data");
                            // msg_data given as the text "null" is treated as absent.
                            if(dataObj.has("msg_data") && dataObj.getString("msg_data")!=null
                                    && !dataObj.getString("msg_data").equalsIgnoreCase("null")){
                               UpdateChanges(dataObj.getJSONArray("msg_data"));
                            }
                        }
                        ChatMessageService messageService=new ChatMessageServiceImpl(this);
                        List<ChatMessages> list=messageService.getUpdatedMessages();
                        Gson gson = new GsonBuilder().create();
                        String json = gson.toJson(list);
                        // Posts the updated messages, serialised as a JSON array, together with
                        // the user id.
                        String response2 = ServerSocket.POST(new String[]{"37", AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.SYNC_CHAT_API, pref.getuser_id(),json});
                        JSONObject resObj = new JSONObject(response2);
                        if(resObj.getInt("response_status")==1) {
                            UpdateChanges(resObj.getJSONArray("response_data"));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds one ChatMessages per array entry holding only client_chat_id and server_chat_id, then
     * hands the list to the mapping service. A missing key throws JSONException, which reaches
     * onHandleIntent and is printed there.
     */
    private void UpdateChanges( JSONArray jsonArray ) throws Exception {
        List list=new ArrayList();
        for(int i=0;i<jsonArray.length();i++) {
            JSONObject dataObj = jsonArray.getJSONObject(i);
            ChatMessages chatMessages=new ChatMessages();
            chatMessages.setClient_chat_id(dataObj.getString("client_chat_id"));
            chatMessages.setServer_chat_id(dataObj.getString("server_chat_id"));
            list.add(chatMessages);
        }
        new MapChatClientIdToServerIdServiceImpl(this).mapChatClientIdToServerId(list);
    }
}
