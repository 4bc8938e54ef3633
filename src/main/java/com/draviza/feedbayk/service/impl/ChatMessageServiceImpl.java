/*
 * Converts between ChatMessages objects and the rows held by ChatMessageDaoImpl. Inserts go
 * through a ContentValues map keyed by column name. Reads take a cursor from the DAO, copy chosen
 * columns into new ChatMessages, and close the cursor in a finally block. The sender name on read
 * messages comes from My_SharedPreference rather than the row, and the stored context is used to
 * build that preference object on each read.
 */
package com.draviza.feedbayk.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.Utils.My_SharedPreference;
import com.draviza.feedbayk.dao.ChatMessageDao;
import com.draviza.feedbayk.dao.impl.ChatMessageDaoImpl;
import com.draviza.feedbayk.service.ChatMessageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageServiceImpl implements ChatMessageService {
    private ChatMessageDao chatMessageDao;
    private Context cxt;

    public ChatMessageServiceImpl(Context cxt){
        this.cxt=cxt;
        chatMessageDao=new ChatMessageDaoImpl(cxt);
    }

    /**
     * Returns the DAO's insert result unchanged.
     */
    public long insertChatMessage(ChatMessages chatMessages){
        return chatMessageDao.insertChatMessage(getChatMessageContentValues(chatMessages));
    }

    /**
     * Maps each field to its column name. createdOn and modifiedOn are stored as their toString
     * text, so both must be non-null, and getUpdatedMessages later parses that text back with new
     * Date(String).
     */
    private ContentValues getChatMessageContentValues(ChatMessages messages) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("serverChatId", messages.getServer_chat_id());
        contentValues.put("chat_message", messages.getMsg());
        contentValues.put("sender_id", messages.getSender_id());
        contentValues.put("sender_name", messages.getSender_name());
        contentValues.put("receiver_id", messages.getReciever_id());
        contentValues.put("receiver_name", messages.getReciever_name());
        contentValues.put("date_time", messages.getDate_time());
        contentValues.put("createdOn", messages.getCreatedOn().toString());
        contentValues.put("modifiedOn", messages.getModifiedOn().toString());
        contentValues.put("chat_sent", messages.getSent());
        contentValues.put("serverChatMessageId", messages.getServer_chat_message_id());
        return contentValues;
    }

    /**
     * Builds one ChatMessages per row of the DAO's updated-messages cursor, copying ids, text,
     * receiver name, timestamps and date_time. FeedbaykSyncService serialises this list with Gson
     * and posts it to the server.
     */
    public  List<ChatMessages> getUpdatedMessages() throws Exception {
        List<ChatMessages> chatList=new ArrayList<>();
        My_SharedPreference pref=new My_SharedPreference(cxt);
        Cursor cursor=chatMessageDao.getUpdatedMessagesCursor();
        try {
            // A null or empty cursor yields an empty list rather than null.
            if (cursor != null && cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    ChatMessages chatMessages=new ChatMessages();
                    chatMessages.setClient_chat_id(cursor.getString(cursor
                            .getColumnIndex("chat_id")));
                    chatMessages.setServer_chat_id(cursor.getString(cursor
                            .getColumnIndex("serverChatId")));
                    chatMessages.setServer_chat_message_id(cursor.getString(cursor
                            .getColumnIndex("serverChatMessageId")));
                    chatMessages.setSender_id(cursor.getString(cursor
                            .getColumnIndex("sender_id")));
                    chatMessages.setReciever_id(cursor.getString(cursor
                            .getColumnIndex("receiver_id")));
                    chatMessages.setMsg(cursor.getString(cursor
                            .getColumnIndex("chat_message")));
                    chatMessages.setReciever_name(cursor.getString(cursor
                            .getColumnIndex("receiver_name")));
                    // The sender name comes from the stored user name, not a column, so every
                    // message gets the current user's name.
                    chatMessages.setSender_name(pref.getuserName());
                    // Parses the Date.toString text written at insert back into a Date.
                    chatMessages.setCreatedOn(new Date(cursor.getString(cursor
                            .getColumnIndex("createdOn"))));
                    chatMessages.setModifiedOn(new Date(cursor.getString(cursor
                            .getColumnIndex("modifiedOn"))));
                    chatMessages.setDate_time(cursor.getString(cursor
                            .getColumnIndex("date_time")));
                    chatList.add(chatMessages);
                }
        }finally {
            // Closing here releases the cursor even when reading or parsing a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatList;
    }

    /**
     * Returns one entry per cursor row for the given chat, sender and receiver, filling only the
     * sent flag, text, date_time and the preference user name. The DAO takes serverChatId first,
     * unlike this method's parameter order.
     */
    public List<ChatMessages> getChatMessages(String sender_id,String receiver_id,String serverChatId) throws Exception{
        List<ChatMessages> chatList=new ArrayList<>();
        Cursor cursor = chatMessageDao.getChatMessagesCursor(serverChatId, sender_id, receiver_id);
        My_SharedPreference pref=new My_SharedPreference(cxt);
        try {
            if (cursor != null && cursor.getCount() > 0)
                while (cursor.moveToNext()) {
                    ChatMessages chatMessages = new ChatMessages();
                    // chat_sent is read as text and parsed, so a non-numeric value throws
                    // NumberFormatException out of this method once the cursor is closed.
                    chatMessages.setSent(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("chat_sent"))));
                    chatMessages.setSender_name(pref.getuserName());
                    chatMessages.setMsg(cursor.getString(cursor
                            .getColumnIndex("chat_message")));
                    chatMessages.setDate_time(cursor.getString(cursor
                            .getColumnIndex("date_time")));
                    chatList.add(chatMessages);
                }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chatList;
    }
}
