/*
 * Holds one stored record (name, extras JSON, a sample rate taken from the extras, content and
 * expiry time) and builds it from the current row of a database cursor, reading the same four
 * columns that RecordLoader.queryRecord reads.
 */
package com.xiaomi.onetrack.storage;

import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decode.StringDecoder;

public class Record {
    public long sampleRate;
    public String content;
    public long expireTime;
    public JSONObject extras;
    public String name;

    /** The record in the cursor's current row (the columns RecordLoader.queryRecord reads). */
    public static Record fromCursor(Cursor cursor) throws JSONException {
        Record record = new Record();
        record.name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 174)));
        String extras = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 115)));
        // A null or empty extras column leaves extras null instead of throwing, and that null is
        // what getPercent then receives.
        if (!TextUtils.isEmpty(extras)) {
            // Malformed extras JSON throws JSONException out of fromCursor, so no partial record
            // is returned.
            record.extras = new JSONObject(extras);
        }
        // The sample rate is derived from extras, so it must come after the extras parse.
        record.sampleRate = ConfigManager.getPercent(record.extras);
        record.content = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 77)));
        record.expireTime = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 116)));
        return record;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 183) + name + '\'' + StringDecoder.decode(new byte[]{}, 97) + sampleRate + StringDecoder.decode(new byte[]{}, 94) + expireTime + StringDecoder.decode(new byte[]{}, 18) + content + '\'' + StringDecoder.decode(new byte[]{}, 235) + extras + '\'' + '}';
    }
}
