/*
 * SQLiteOpenHelper for a single database at schema version 1; on first creation it runs one SQL
 * statement and logs a message.
 */
package com.xiaomi.onetrack.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    public static final String COLUMN_ID = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_VALUE = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_VERSION = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_STATUS = null;
    public static final String COLUMN_EXTRA = null;

    private static final String TABLE_NAME = null;
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, whose body is empty, so existing
     * tables would be left as they are.
     */
    private static final int DB_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        super(context, StringDecryptor.timer(new byte[0], 104), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecryptor.timer(new byte[0], 213));
        Log.d(StringDecryptor.timer(new byte[0], 106), StringDecoder.plugins(new byte[0], 105));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
