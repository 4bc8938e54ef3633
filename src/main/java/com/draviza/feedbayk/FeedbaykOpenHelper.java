package com.draviza.feedbayk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local chat database. One helper is shared by the FCM, sync, loader and UI threads, so
 * they all use the same connection.
 */
public class FeedbaykOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "feedbayk.db";
    private static final int DATABASE_VERSION = 1;

    private static FeedbaykOpenHelper instance;

    private final Context appContext;

    private FeedbaykOpenHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per Application; a new Application (a new process, or a new test) gets its own.
     */
    private static synchronized FeedbaykOpenHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new FeedbaykOpenHelper(appContext);
        }
        return instance;
    }

    /**
     * getReadableDatabase opens the database for writing when it can, which the DAOs need for
     * their inserts and updates.
     */
    public static SQLiteDatabase getReadableDatabaseInstance(Context context) {
        return getInstance(context).getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SqlQueries.CREATE_TABLE_CHAT_MESSAGES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS chat_messages");
        onCreate(db);
    }
}
