/*
 * Passes batches of client-to-server chat id pairs to MapChatClientIdToServerIdDaoImpl. The DAO is
 * never reached with an empty list.
 */
package com.draviza.feedbayk.service.impl;

import android.content.Context;

import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.dao.MapChatClientIdToServerIdDao;
import com.draviza.feedbayk.dao.impl.MapChatClientIdToServerIdDaoImpl;
import com.draviza.feedbayk.service.MapChatClientIdToServerIdService;

import java.util.List;

public class MapChatClientIdToServerIdServiceImpl implements MapChatClientIdToServerIdService {
    private MapChatClientIdToServerIdDao mapChatClientIdToServerIdDao;

    public MapChatClientIdToServerIdServiceImpl(Context context){
        mapChatClientIdToServerIdDao=new MapChatClientIdToServerIdDaoImpl(context);
    }

    @Override
    public void mapChatClientIdToServerId(List<ChatMessages> chatMessagesList) throws Exception {
        // An empty list is a no-op. A null list throws NullPointerException here, although
        // FeedbaykSyncService always passes a built list.
        if(chatMessagesList.size()>0)
            mapChatClientIdToServerIdDao.mapChatClientIdToServerId(chatMessagesList);
    }

}
