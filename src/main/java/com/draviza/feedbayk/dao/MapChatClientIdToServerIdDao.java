/*
 * Contract that maps each listed chat message's client id to its server id, and may throw on
 * failure.
 */
package com.draviza.feedbayk.dao;

import com.draviza.feedbayk.Model.ChatMessages;

import java.util.List;

public interface MapChatClientIdToServerIdDao {
    public void mapChatClientIdToServerId(List<ChatMessages> chatMessagesList) throws Exception;

}
