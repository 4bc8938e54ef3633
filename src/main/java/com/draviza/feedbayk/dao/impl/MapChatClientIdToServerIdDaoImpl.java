/*
 * Rewrites client-assigned chat ids to server ids inside a single SQLite transaction, running one
 * compiled UPDATE per message. Either every update commits, or, if any step throws, endTransaction
 * rolls back all of them.
 */
package com.draviza.feedbayk.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.draviza.feedbayk.FeedbaykOpenHelper;
import com.draviza.feedbayk.Model.ChatMessages;
import com.draviza.feedbayk.SqlQueries;
import com.draviza.feedbayk.dao.MapChatClientIdToServerIdDao;

import java.util.List;

public class MapChatClientIdToServerIdDaoImpl implements MapChatClientIdToServerIdDao {
    private Context context;
    private SQLiteDatabase db;
    public MapChatClientIdToServerIdDaoImpl(Context context) {
        this.context = context;
    }

    @Override
    public void mapChatClientIdToServerId(List<ChatMessages> chatMessagesList) throws Exception {
        db = FeedbaykOpenHelper.getReadableDatabaseInstance(context);
        db.beginTransaction();
        try {
            String updateSql = SqlQueries.UPDATE_SQL_FOR_CLIENT_CHAT_IDS_TO_SERVER_CHAT_IDS;
            SQLiteStatement updateStatement = null;

            try {
                updateStatement = db.compileStatement(updateSql);
                for (ChatMessages chatMessages : chatMessagesList) {
                    // Clears the previous message's values before this message's values are bound.
                    updateStatement.clearBindings();


                    // Parameter 1 is the server chat id and parameter 2 is the client chat id as a
                    // long. If a client id does not parse as a long, NumberFormatException aborts
                    // the whole batch.
                    updateStatement.bindString(1, chatMessages.getServer_chat_id());
                    updateStatement.bindLong(2, Long.parseLong(chatMessages.getClient_chat_id()));
                    updateStatement.execute();
                }
            } finally {
                // The statement is null only when compileStatement itself failed.
                if (updateStatement != null) {
                    updateStatement.close();
                }
            }
            // This line is reached only after every update succeeded. Without it, endTransaction
            // discards all the updates.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
