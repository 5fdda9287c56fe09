/*
 * Keeps an in-memory cache of configuration records, keyed by name and backed by an SQLite table
 * that EventDatabaseHelper opens. Writes go through writeEntries, which upserts each record inside
 * one transaction and marks its name dirty. Reads through getEntry or findItem reload a record on
 * the secondary thread when it is not cached or is marked dirty, then wait for the result. The
 * typed getters pick one JSON object out of an array in the record's extras and read a field from
 * it. getRate and readRate fall back to 100 when no usable value is found.
 */
package com.xiaomi.onetrack.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.scheduler.SecondaryThreadPoster;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.decode.StringDecoder;

/**
 * 配置数据管理
 */
public class ConfigManager {
    // 默认的tag
    private static final String DEFAULT_TAG = null;
    // rate的上限
    private static final int MAX_PERCENT = 100;

    // 针对DB中的每一个数据，新增一个vo记录对应的内存数据
    private ConcurrentHashMap<String, Record> entries = new ConcurrentHashMap<>();
    // 记录当前公共数据是否需要刷新，false-不需要刷新，true-需要刷新
    private ConcurrentHashMap<String, Boolean> dirtyKeys = new ConcurrentHashMap<>();
    /**
     * Created once in the constructor and shared by the batch writer, the loader and the delete
     * task, which all reach the database through it.
     */
    private EventDatabaseHelper dbHelper;

    /**
     * Runs once, when InstanceHolder is first initialized, so the context is read on the first
     * getInstance call rather than at class load of ConfigManager.
     */
    private ConfigManager() {
        Context context = AppContext.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder class lazily and under its class-init lock, so INSTANCE is
     * built exactly once even with concurrent first callers.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns at once; the list is stored by reference in the task rather than copied, so changes
     * made to it before the task runs on the poster's thread are seen by the write.
     */
    public void saveEntriesAsync(ArrayList<Record> records) {
        SecondaryThreadPoster.post(new BatchInsertTask(records));
    }

    private class BatchInsertTask implements Runnable {

        private ArrayList<Record> records = null;

        BatchInsertTask(ArrayList<Record> records) {
            this.records = records;
        }

        @Override
        public void run() {
            writeEntries(records);
        }
    }

    /**
     * Upserts the whole batch in one transaction: for each record it counts rows matching the
     * name, then updates if there is at least one and inserts otherwise. extras and content are
     * only put when non-null, so an update leaves those stored columns unchanged for a record that
     * lacks them. Any exception skips setTransactionSuccessful, so endTransaction rolls back every
     * row of the batch.
     */
    private void writeEntries(ArrayList<Record> records) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The same selection is used for the count and the update, with the record name bound
            // as its only argument.
            String select = StringDecoder.decode(new byte[]{}, 68);
            for (Record record : records) {
                ContentValues columns = new ContentValues();
                columns.put(StringDecoder.decode(new byte[]{}, 48), record.name);
                columns.put(StringDecoder.decode(new byte[]{}, 67), record.expireTime);
                if (record.extras != null) {
                    columns.put(StringDecoder.decode(new byte[]{}, 57), record.extras.toString());
                }
                if (record.content != null) {
                    columns.put(StringDecoder.decode(new byte[]{}, 178), record.content);
                }
                long numEntries = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 168), select, new String[]{record.name});
                // Example: a count of 1 for an existing name takes the update branch and logs the
                // affected row count, while a count of 0 inserts and logs the new row id.
                if (numEntries > 0L) {
                    int rows = db.update(StringDecoder.decode(new byte[]{}, 43), columns, select, new String[]{record.name});
                    Logger2.info(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 15) + rows);
                } else {
                    long rowId = db.insert(StringDecoder.decode(new byte[]{}, 208), null, columns);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 6) + rowId);
                }
                // Setting the flag to true makes the next getEntry or findItem reload this name
                // from the database instead of serving the cached Record. Flags set before a
                // failure stay true after the rollback, which only causes an extra reload.
                dirtyKeys.put(record.name, Boolean.TRUE);
            }
            // Reached only when every record in the batch was written without an exception.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 64), e);
        } finally {
            // endTransaction has its own try block so that a failure while committing or rolling
            // back is logged instead of escaping the background task.
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 95) + e);
            }
        }
    }

    /**
     * Runs writeEntries directly on the calling thread, so the caller blocks until the transaction
     * ends.
     */
    public static void writeEntriesOf(ConfigManager owner, ArrayList<Record> records) {
        owner.writeEntries(records);
    }

    public static EventDatabaseHelper getDbHelper(ConfigManager owner) {
        return owner.dbHelper;
    }

    /**
     * Delegates to readRate, so the result is always in the range 0 to 100.
     */
    public static long getPercent(JSONObject config) {
        return readRate(config);
    }

    /**
     * Blocks without a timeout until the posted delete has finished, then drops the cached Record
     * and its dirty flag so the next read goes back to the database. If get throws, the stack
     * trace is printed and the cache is still cleared.
     */
    public void deleteEntry(String name) {
        DeleteKeyTask deleteTask = new DeleteKeyTask(name);
        FutureTask<String> task = new FutureTask<>(deleteTask, null);
        SecondaryThreadPoster.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        entries.remove(name);
        dirtyKeys.remove(name);
    }

    /**
     * Waits at most 5 seconds for the loader. On timeout or error the cache is left as it was. A
     * null result, meaning no row, also changes nothing, so a dirty flag stays true and later
     * reads try again. Only a successful load clears the flag.
     */
    public void loadEntry(String name) {
        RecordLoader loadTask = new RecordLoader(name);
        FutureTask<Record> task = new FutureTask<>(loadTask);
        SecondaryThreadPoster.post(task);
        try {
            Record record = task.get(5, TimeUnit.SECONDS);
            if (record != null) {
                entries.put(name, record);
                dirtyKeys.put(name, Boolean.FALSE);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 217) + name + StringDecoder.decode(new byte[]{}, 164) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 130) + e.toString());
        }
    }

    /**
     * Queries rows whose name matches the bound argument and walks all of them, keeping the last,
     * so with duplicate rows the final one returned wins. The result is null when there is no row
     * or the query fails.
     */
    private class RecordLoader implements Callable<Record> {

        private String mEntryName = null;

        RecordLoader(String entryName) {
            mEntryName = entryName;
        }

        @Override
        public Record call() {
            Record entry = null;
            Cursor cursor = null;
            try {
                String selection = StringDecoder.decode(new byte[]{101, 115, 111, 76, 110, 107, 102, 110, 108, 105, 23, 103, 124, 37}, 68);
                cursor = dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{6, 72, 65, 114, 123, 95}, 208), null, selection, new String[]{mEntryName}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        entry = Record.fromCursor(cursor);
                    }
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{21, 40, 68, 20, 66, 23}, 126), e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return entry;
        }
    }

    /**
     * Deletes every row matching the name, logs the count, and closes the database in finally
     * whether or not the delete succeeded.
     */
    private class DeleteKeyTask implements Runnable {

        private String name;

        DeleteKeyTask(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = StringDecoder.decode(new byte[]{95, 86, 124, 7, 105, 3, 127, 98, 49, 97, 71, 36, 18, 121}, 68);
                String[] whereArgs = {name};
                int rows = db.delete(StringDecoder.decode(new byte[]{92, 65, 88, 41, 106, 19}, 208), whereClause, whereArgs);
                Logger2.info(StringDecoder.decode(new byte[]{126, 90, 9, 116, 67, 70}, 28), StringDecoder.decode(new byte[]{25, 58, 112, 76, 86, 46, 72, 105, 124, 77, 81, 117, 67, 95, 102, 4}, 31) + rows);
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{42, 84, 99, 28, 53}, 75), StringDecoder.decode(new byte[]{54, 94, 24, 104, 77, 70, 103, 35, 89, 123, 61, 126, 24, 0, 83, 50}, 53), e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /**
     * findItem supplies the matching JSON object. A missing field, a value JSONObject cannot read
     * as an int, or any other exception is logged and yields defaultValue, as does a null item.
     */
    public int getInt(String tag, String key, String name, int defaultValue) {
        try {
            JSONObject entry = findItem(tag, key);
            if (entry != null) {
                return entry.getInt(name);
            } else {
                Logger2.info(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 184));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 22) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup as getInt, with getLong reading the field; any failure yields defaultValue.
     */
    public long getLong(String tag, String key, String name, long defaultValue) {
        try {
            JSONObject entry = findItem(tag, key);
            if (entry != null) {
                return entry.getLong(name);
            } else {
                Logger2.info(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 110));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 64) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup as getInt, with getString reading the field; a missing field throws and yields
     * defaultValue.
     */
    public String getString(String tag, String key, String name, String defaultValue) {
        try {
            JSONObject entry = findItem(tag, key);
            if (entry != null) {
                return entry.getString(name);
            } else {
                Logger2.info(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 236));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 39) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup as getInt, with getBoolean reading the field; any failure yields defaultValue.
     */
    public boolean getBoolean(String tag, String key, String name, boolean defaultValue) {
        try {
            JSONObject entry = findItem(tag, key);
            if (entry != null) {
                return entry.getBoolean(name);
            } else {
                Logger2.info(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 60));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 67) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup as getInt, with getDouble reading the field; any failure yields defaultValue.
     */
    public double getDouble(String tag, String key, String name, double defaultValue) {
        try {
            JSONObject entry = findItem(tag, key);
            if (entry != null) {
                return entry.getDouble(name);
            } else {
                Logger2.info(StringDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 84));
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 245) + e.toString());
        }
        return defaultValue;
    }

    /**
     * optString returns an empty string for a missing field, so a missing record, missing extras
     * and a missing field all give "".
     */
    public String getName(String tag) {
        Record record = getEntry(tag);
        if (record != null && record.extras != null) {
            return record.extras.optString(StringDecoder.decode(new byte[]{}, 21));
        }
        return "";
    }

    /**
     * Returns record.content as stored, which can be null; "" is returned only when no record is
     * found.
     */
    public String getTag(String tag) {
        Record record = getEntry(tag);
        if (record != null) {
            return record.content;
        }
        return "";
    }

    /**
     * optInt falls back to 0, so a missing record, missing extras and a missing or non-numeric
     * field all give 0.
     */
    public int getPriority(String tag) {
        Record record = getEntry(tag);
        if (record != null && record.extras != null) {
            return record.extras.optInt(StringDecoder.decode(new byte[]{}, 225));
        }
        return 0;
    }

    // 读取配置中的rate，取值不在0-100之间时使用上限值
    private static int readRate(JSONObject config) {
        // Example: a stored 50 gives 50, while 150, -5 or an absent field give 100. A null config
        // makes optInt throw, which is caught and also gives 100.
        int rate = MAX_PERCENT;
        try {
            int optInt = config.optInt(StringDecoder.decode(new byte[]{}, 33), MAX_PERCENT);
            if (optInt >= 0 && optInt <= MAX_PERCENT) {
                rate = optInt;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 226) + e.getMessage());
        }
        return rate;
    }

    /**
     * An empty tag gives 100 without any lookup. The rate is read from the item matched by key
     * with -1 as a sentinel. When the item lacks it, the record-level sampleRate is used. Example:
     * an item rate of 30 returns 30, and no item for key returns sampleRate. The value found is
     * returned as stored and is not passed through readRate.
     */
    public long getRate(String tag, String key) {
        if (TextUtils.isEmpty(tag)) {
            return MAX_PERCENT;
        }

        try {
            if (entries.get(tag) == null) {
                loadEntry(tag);
            }

            if (entries.get(tag) != null) {
                int rate = getInt(tag, key, StringDecoder.decode(new byte[]{}, 41), -1);
                // A stored value of -1 cannot be told apart from a missing field, so it also falls
                // back to sampleRate.
                if (rate == -1) {
                    Record record = entries.get(tag);
                    if (record != null) {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 144) + record.sampleRate);
                        return record.sampleRate;
                    }
                }

                Logger2.info(StringDecoder.decode(new byte[]{70, 72, 115, 86, 99, 120, 112, 57, 79, 86, 115, 87, 100, 120, 108, 52, 72, 51, 111, 73, 10}, 87), StringDecoder.decode(new byte[]{}, 77) + rate);
                return rate;
            }

        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 252) + e.toString());
        }
        Logger2.info(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 236));
        return MAX_PERCENT;
    }

    /**
     * Returns true only when extras contains key and optBoolean reads it as true; a missing
     * record, extras or key gives false.
     */
    public boolean getFlag(String tag, String key) {
        try {
            Record record = getEntry(tag);
            if (record != null && record.extras != null && record.extras.has(key)) {
                return record.extras.optBoolean(key);
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 184) + e.toString());
        }
        return false;
    }

    /**
     * Reloads when the tag is not cached or its flag is true; containsKey is checked first so get
     * does not unbox a null. After a failed or timed-out load this returns whatever is cached,
     * which may be an older Record or null.
     */
    public Record getEntry(String tag) {
        Logger2.info(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 176) + tag);
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        Logger2.info(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 29) + dirtyKeys + StringDecoder.decode(new byte[]{}, 208) + String.valueOf(entries.get(tag)));

        try {
            if (entries.get(tag) == null || dirtyKeys.containsKey(tag) && dirtyKeys.get(tag)) {
                loadEntry(tag);
            }
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 50) + e.getMessage());
        }
        return entries.get(tag);
    }

    /**
     * Returns null for an empty tag or key. Otherwise it refreshes the cache the same way getEntry
     * does and scans the array in extras for the first object whose field equals key.
     */
    private JSONObject findItem(String tag, String key) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            if (entries.get(tag) == null || dirtyKeys.containsKey(tag) && dirtyKeys.get(tag)) {
                loadEntry(tag);
            }
            Record record = entries.get(tag);
            if (record != null && record.extras != null) {
                JSONArray data = record.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 124));
                if (data != null) {
                    // The first match ends the scan. An array element that is not a JSON object
                    // makes getJSONObject throw, which ends the scan and returns null even if a
                    // later element would match.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject entry = data.getJSONObject(i);
                        if (TextUtils.equals(key, entry.optString(StringDecoder.decode(new byte[]{}, 67)))) {
                            if (Logger2.debugEnabled) {
                                Logger2.info(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 153) + (entry != null ? entry.toString() : ""));
                            }
                            return entry;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 34) + e.toString());
        }
        return null;
    }

}
