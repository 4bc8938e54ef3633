/*
 * Contract for inserting a chat message and for reading messages back as lists, either all updated
 * ones or one chat's.
 */
package com.draviza.feedbayk.service;

import com.draviza.feedbayk.Model.ChatMessages;

import java.util.List;

public interface ChatMessageService {
    long insertChatMessage(ChatMessages chatMessages);
    List<ChatMessages> getUpdatedMessages() throws Exception;
    List<ChatMessages> getChatMessages(String senderId,String receiveId,String serverChatId) throws Exception;
}
