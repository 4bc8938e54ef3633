/*
 * Plain mutable holder for one chat message: each field has one getter and one setter with no
 * checks or derived values, so anything never set keeps Java's default, null for the Strings and
 * Dates and 0 for sent, which is neither 1 nor 2.
 */
package com.draviza.feedbayk.Model;

import java.util.Date;

/**
 * One chat message. Gson writes these field names as the keys of the msg_data upload, and the
 * sync replies map client_chat_id (the local row id) to server_chat_id.
 */
public class ChatMessages {
    /**
     * String form of the local chat_id, which the table declares as an INTEGER.
     */
    String client_chat_id;
    String server_chat_id;
    /**
     * Matches the serverChatMessageId column; while that column is null, GET_UPDATED_CHAT_MESSAGES
     * still picks the row for upload.
     */
    String server_chat_message_id;
    String sender_id;
    String reciever_id;
    String msg;
    String reciever_name;
    String sender_name;
    // 1 = sent by this user, 2 = received
    int sent;
    /**
     * The table keeps createdOn and modifiedOn as TEXT, so these Dates need converting between a
     * row and this object.
     */
    Date createdOn;
    Date modifiedOn;
    /**
     * Text kept apart from createdOn and modifiedOn, matching the date_time TEXT column.
     */
    String date_time;

    public String getClient_chat_id() {
        return client_chat_id;
    }

    public void setClient_chat_id(String client_chat_id) {
        this.client_chat_id = client_chat_id;
    }

    public String getServer_chat_id() {
        return server_chat_id;
    }

    public void setServer_chat_id(String server_chat_id) {
        this.server_chat_id = server_chat_id;
    }

    public String getServer_chat_message_id() {
        return server_chat_message_id;
    }

    public void setServer_chat_message_id(String server_chat_message_id) {
        this.server_chat_message_id = server_chat_message_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReciever_id() {
        return reciever_id;
    }

    public void setReciever_id(String reciever_id) {
        this.reciever_id = reciever_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReciever_name() {
        return reciever_name;
    }

    public void setReciever_name(String reciever_name) {
        this.reciever_name = reciever_name;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public int getSent() {
        return sent;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
