/*
 * Data-access contract for stored chat messages: one insert that returns a long, and three queries
 * that return Cursors, two of which fetch a chat's messages either from three separate ids or from
 * an argument array.
 */
package com.draviza.feedbayk.dao;

import android.content.ContentValues;
import android.database.Cursor;

public interface ChatMessageDao {

    public long insertChatMessage(ContentValues chatMessagesContentValues);

    public Cursor getUpdatedMessagesCursor() throws Exception;

    public Cursor getChatMessagesCursor(String selectedChatId,String senderId,String recieverId) throws Exception;

    public Cursor  getChatMessagesCursor(String[] selectionArgs) throws Exception;
}
