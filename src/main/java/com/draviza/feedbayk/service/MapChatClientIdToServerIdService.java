/*
 * Contract for storing a batch of client-to-server chat id pairs carried in ChatMessages.
 */
package com.draviza.feedbayk.service;

import com.draviza.feedbayk.Model.ChatMessages;

import java.util.List;

public interface MapChatClientIdToServerIdService {
    void mapChatClientIdToServerId(List<ChatMessages> chatMessagesList) throws Exception;
}
