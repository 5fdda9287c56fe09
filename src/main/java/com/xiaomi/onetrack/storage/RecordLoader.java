/*
 * Loads at most one record whose key equals recordKey from a table in the owner's database, as a
 * Callable so the lookup can be handed to an executor. queryRecord opens the writable database
 * through ConfigManager.getDbHelper, binds recordKey as the only selection argument and fills a
 * Record the same way Record.fromCursor does, with column indexes looked up once. Each path closes
 * the cursor: an Exception is logged and turns into null, and any other Throwable is rethrown
 * after the close.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class RecordLoader implements Callable {
    public final ConfigManager owner;
    public final String recordKey;

    public RecordLoader(ConfigManager owner, String recordKey) {
        this.owner = owner;
        this.recordKey = recordKey;
    }

    /**
     * Returns null both when no row matches and when the query fails, so callers cannot tell these
     * cases apart.
     */
    public Record queryRecord() throws Exception {
        Cursor cursor = null;
        Record record = null;
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(owner).getWritableDatabase();
            String selection = StringDecoder.decode(new byte[]{}, 122);
            // A null projection selects all columns, and the key is bound as an argument rather
            // than written into the selection text.
            cursor = db.query(StringDecoder.decode(new byte[]{}, 145), null, selection, new String[]{recordKey}, null, null, null);
            int nameColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 174));
            int extrasColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 115));
            int contentColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 77));
            int expireColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 116));
            // Only the first matching row is read, and any later rows with the same key are
            // ignored.
            if (cursor.moveToNext()) {
                record = new Record();
                record.name = cursor.getString(nameColumn);
                String extras = cursor.getString(extrasColumn);
                if (!TextUtils.isEmpty(extras)) {
                    record.extras = new JSONObject(extras);
                }
                // Set after extras because the percent is read from the parsed extras.
                record.sampleRate = ConfigManager.getPercent(record.extras);
                record.content = cursor.getString(contentColumn);
                record.expireTime = cursor.getLong(expireColumn);
            }
        } catch (Exception e) {
            // The early return skips the close further down, so the cursor is closed here.
            Logger2.log(StringDecoder.decode(new byte[]{}, 208), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 182));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 228));
                }
            }
            throw t;
        }
        // The normal path closes the cursor whether or not a row was found.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // the close failure message depends on whether a row was read
                if (record != null) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 199));
                } else {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 110));
                }
            }
        }
        return record;
    }

    @Override
    public Object call() throws Exception {
        // The raw Callable makes the result an Object, so callers must cast it to Record.
        return queryRecord();
    }
}
