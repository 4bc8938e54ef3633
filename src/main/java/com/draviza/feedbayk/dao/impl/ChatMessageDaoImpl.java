/*
 * Stores and reads chat messages in the SQLite chat_messages table, and each method first fetches
 * the database from FeedbaykOpenHelper. Inserts go through checkMessagePresentOrNot, so a message
 * whose server id is already stored is not written twice. The query methods return their Cursors
 * still open, and the caller must close them.
 */
package com.draviza.feedbayk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draviza.feedbayk.FeedbaykOpenHelper;
import com.draviza.feedbayk.SqlQueries;
import com.draviza.feedbayk.dao.ChatMessageDao;

public class ChatMessageDaoImpl implements ChatMessageDao {

    private Context context;
    private SQLiteDatabase feedbaykDatabase;

    public ChatMessageDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public long insertChatMessage(ContentValues chatMessagesContentValues) {
        feedbaykDatabase = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        // This is the duplicate guard. A null serverChatMessageId is reported as absent, so such
        // messages are always inserted.
        if(!checkMessagePresentOrNot(chatMessagesContentValues.getAsString("serverChatMessageId"))){
            return feedbaykDatabase.insert("chat_messages", null, chatMessagesContentValues);
        }
        else {
            // A return of 0 means a duplicate was skipped. SQLiteDatabase.insert returns the new
            // row id, or -1 on error.
            return 0;
        }
    }

    @Override
    public Cursor getUpdatedMessagesCursor() throws Exception {
        feedbaykDatabase = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        return feedbaykDatabase.rawQuery(SqlQueries.GET_UPDATED_CHAT_MESSAGES,null);
    }

    @Override
    public Cursor getChatMessagesCursor(String selectedChatId,String senderId,String recieverId) throws Exception {
        feedbaykDatabase = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        return feedbaykDatabase.rawQuery(SqlQueries.GET_CHAT_MESSAGES,new String[]{selectedChatId, senderId,recieverId});
    }

    @Override
    public Cursor getChatMessagesCursor(String[] selectionArgs) throws Exception {
        feedbaykDatabase = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        // Messages of the chat exchanged in either direction between the two users
        String selectQuery= "select " +
                "chat_id" + " as _id, *"+
                " from " +
                "chat_messages" +" where " +
                "serverChatId" +
                " = ?" +
                " AND ( " +"("+
                "sender_id" +
                " = ?" +
                " AND " +
                "receiver_id" +
                " = ?" +" ) "+"OR"+" ( "+
                "sender_id" +
                " = ?" +
                " AND "+
                "receiver_id" +
                " = ?" +" ) " +")" +
                " order by " +"serverChatId" + " ASC ";
        // The last two bind values are swapped to match both directions. For example, args {chat,
        // A, B} match rows with sender A and receiver B, or sender B and receiver A. selectionArgs
        // must hold at least three elements.
        return feedbaykDatabase.rawQuery(selectQuery,new String[]{selectionArgs[0], selectionArgs[1],
                selectionArgs[2], selectionArgs[2], selectionArgs[1]});
    }


    public boolean checkMessagePresentOrNot(String serverChatMessageId){
        feedbaykDatabase = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        String selectQuery = "select * from " +
                "chat_messages" +
                " where " +
                "serverChatMessageId"
                + " = ?";

        boolean status = false;

        // A null id is reported as not present, and no query is run.
        if (serverChatMessageId == null) {
            return status;
        }

        Cursor cursor = feedbaykDatabase.rawQuery(selectQuery, new String[]{serverChatMessageId});

        // Any matching row sets status to true. With no rows the loop never runs, so status stays
        // false.
        while (cursor.moveToNext())
        {
            if(cursor.getCount() > 0)
            {
               cursor.getString(3);
                status =true;
            }
            else
            {
                status =false;
            }
        }
        // The cursor is closed here because only a boolean leaves this method.
        cursor.close();
        return status;
    }
}
