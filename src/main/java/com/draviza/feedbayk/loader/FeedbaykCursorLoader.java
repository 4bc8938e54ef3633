/*
 * Loads the chat messages cursor on a background thread, reading it through ChatMessageDaoImpl
 * with selection arguments fixed at construction.
 */
package com.draviza.feedbayk.loader;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.draviza.feedbayk.dao.ChatMessageDao;
import com.draviza.feedbayk.dao.impl.ChatMessageDaoImpl;

public class FeedbaykCursorLoader extends FeedbaykAsyncTaskLoader {

    private ChatMessageDao chatMessageDao;
    private String[] mSelectionArgs;

    public FeedbaykCursorLoader(Context context, String[] selectionArgs) {
        super(context);
        this.mSelectionArgs = selectionArgs;
        chatMessageDao=new ChatMessageDaoImpl(context);
    }

    @Override
    public Cursor loadInBackground() {
        // Any exception is logged and turns into a null cursor, so whoever consumes the loaded
        // result must handle null.
        try {
            return chatMessageDao.getChatMessagesCursor(mSelectionArgs);

        } catch (Exception e) {
            Log.e("Error in CursorLoader", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
