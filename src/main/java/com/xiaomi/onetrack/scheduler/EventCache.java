/*
 * Keeps tracked events in a local SQLite table and encrypts each event's JSON content before
 * writing it. The cache is a lazy singleton created through init or getInstance. The constructor
 * opens the helper and posts a cleanup task to a background poster. Writers (insert and
 * deleteByIds) lock on the helper object. queryEvents decrypts rows in the query's sort order into
 * a batch of JSON events plus their row ids, and deleteByIds takes such id lists. A SwitchHelper
 * flag is cleared after each successful insert and set again only when a delete leaves the table
 * empty.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

/**
 * Stores tracked events in a local SQLite database with encrypted payloads.
 */
public class EventCache {
    private static final int MAX_ENTRY_COUNT = 300;
    /**
     * Cap on the summed length of decrypted event strings in one queryEvents batch. The row that
     * reaches the cap is still included.
     */
    private static final int MAX_TOTAL_BYTES = 300 * 1024;

    /**
     * Upper bound on one encrypted payload in bytes. insert drops a larger event without writing
     * anything.
     */
    private static final int MAX_ENTRY_BYTES = 200 * 1024;

    private static final int RETENTION_DAYS = 7;

    private static final String TAG = StringDecoder.decode(new byte[]{}, 103);

    /**
     * One receiver shared by the whole class. It is registered from init on every call, not only
     * when the instance is created.
     */
    private static BroadcastReceiver receiver = new SyncController();
 
    /**
     * Besides giving database access, this object is the lock that serializes insert and
     * deleteByIds.
     */
    private DatabaseHelper dbHelper; 
    private static EventCache instance; 

    /**
     * Private, so instances come only from init. Each construction posts the expired-event
     * cleaner, which receives this cache.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleCleanup();
    }

    /**
     * Returns the database helper of the given cache.
     *
     * @param cache the cache
     * @return instance of {@link DatabaseHelper}
     */
    public static DatabaseHelper getHelper(EventCache cache) {
        return cache.dbHelper;
    }
 
    /**
     * Builds a filter with two actions and registers the shared receiver on the given context.
     * Calling init again registers the same receiver again.
     */
    private static void registerReceivers(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 208));
        filter.addAction(StringDecryptor.decode(new byte[]{}, 206));
        context.registerReceiver(receiver, filter);
    }
 
    /**
     * Deletes every row, since there is no where clause. Any exception is printed and swallowed.
     * queryEvents calls this when a stored blob is too large to read back.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.delete(StringDecryptor.decode(new byte[]{}, 164), null, null);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decode(new byte[]{}, 37));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row count from DatabaseUtils.queryNumEntries. It does not take the helper lock, so a
     * concurrent write may or may not be counted.
     */
    public long count() { 
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecryptor.decode(new byte[]{}, 66));
    }

    /**
     * Static entry point that lets code outside the class reach the private insert.
     */
    public static void insertEvent(EventCache cache, Event event) {
        cache.insert(event);
    }

    /**
     * Lazily initializes with the application context. That path also registers the receiver
     * through init.
     */
    public static EventCache getInstance() { 
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs entirely under the helper lock. Invalid events are logged and skipped, and oversized
     * payloads are rejected only after encryption, so nothing partial is written in either case.
     */
    private void insert(Event event) {
        synchronized (dbHelper) {
            if (!event.isValid()) {
                Logger2.warn(StringDecryptor.decode(new byte[]{}, 87),
                        StringDecoder.decode(new byte[]{}, 22) + event.getEventName());
                return;
            }
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 64), event.getAppId());
            values.put(StringDecryptor.decode(new byte[]{}, 235), event.getPackageName());
            values.put(StringDecoder.decode(new byte[]{}, 163), event.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, 30), event.getPriority());
            // The stored time is the wall clock at insert, not a time taken from the event.
            values.put(StringDecoder.decode(new byte[]{}, 76), System.currentTimeMillis());
            byte[] encryptedBytes = encrypt(event.getContent().toString());
            // Example: a payload that encrypts to 210 KB exceeds 204800 bytes, so the method logs
            // and returns with no row written.
            if (encryptedBytes.length > MAX_ENTRY_BYTES) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 199),
                        StringDecryptor.decode(new byte[]{}, 109));
                return;
            }
            values.put(StringDecoder.decode(new byte[]{}, 71), encryptedBytes); 
            long rowId = database.insert(StringDecryptor.decode(new byte[]{}, 188), null, values);
         
            Logger2.debug(StringDecoder.decode(new byte[]{}, 172), StringDecryptor.decode(new byte[]{}, 129) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, so the follow-up steps run only for a
            // stored row.
            if (rowId != -1) {
                if (Logger2.debugEnabled) {
                    // count() is an extra query, so it runs only when debug logging is on.
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 99) + count());
                }
                long time = System.currentTimeMillis();
                String eType = StringDecryptor.decode(new byte[]{}, 18);
                // Only events whose name matches this one value update the stored last-event time.
                if (eType.equals(event.getEventName())) {
                    PrefUtil.setLastEventTime(time);
                }
                // Cleared after every successful insert. deleteByIds sets it back once the table
                // is empty.
                SwitchHelper.setEnabled(false);
            }
        }
    }
 
    /**
     * Creates the singleton at most once under the class lock. registerReceivers is called whether
     * or not the instance already existed.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
        registerReceivers(context);
    }

    /**
     * Only the posting is synchronized. The actual write happens later on the secondary thread
     * through EventSaveTask.
     */
    public synchronized void insertAsync(Event event) {
        SecondaryThreadPoster.post(new EventSaveTask(this, event));
    } 
     
    /**
     * Returns null when nothing was collected, when the first row's priority exceeds the limit, or
     * on any error. Otherwise it returns the events, their count, their ids and a flag telling
     * whether reading stopped at the end or at a higher-priority row.
     */
    public PendingEvent queryEvents(int priorityLimit) {
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecryptor.decode(new byte[]{}, 13), null, null, null, null, null,
                    StringDecoder.decode(new byte[]{}, 183));
            int idField = cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 164));
            int packageNameField = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 10));
            int eventNameField = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 239));
            int eventTypeField = cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 251));
            int priorityField = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 41));
            int eventBytesField = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 217));
            int eventTimeField = cursor.getColumnIndex(StringDecryptor.decode(new byte[]{}, 245));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();

            boolean firstRow = true;
            int reportCount = 0;
            int totalVolume = 0;
            boolean result;
            // Example: decrypted lengths 200000, 110000 and 5000 give a total of 200000 after the
            // first row, below 307200, so reading continues. The second row brings it to 310000,
            // so that row is included and the loop breaks. The third row is left for a later call.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idField);
                long eventTime = cursor.getLong(eventTimeField);
                String packageName = cursor.getString(packageNameField);
                byte[] encryptedBytes = cursor.getBlob(eventBytesField);
                String eventString = null;
                if (encryptedBytes != null) {
                    eventString = decrypt(encryptedBytes);
                }
               
                // only the first row's priority is checked against the limit
                if (firstRow) {
                    int priority = cursor.getInt(priorityField);

                    // Breaking here happens before anything is added, so ids stays empty and the
                    // method returns null.
                    if (priority > priorityLimit) {
                        String logTag = StringDecoder.decode(new byte[]{}, 89);
                        Logger2.debug(logTag, StringDecryptor.decode(new byte[]{}, 156) + priorityLimit
                                + StringDecryptor.decode(new byte[]{}, 3) + priority);
                        break;
                    }
                    firstRow = false;
                }

                JSONObject event = new JSONObject(eventString);
                // If adding fails, the row is neither counted nor returned for deletion, but its
                // length below still counts toward the volume cap.
                try {
                    events.put(event);
                    ids.add(id);
                    reportCount++;
                } catch (Exception e) {
                    Logger2.error(StringDecryptor.decode(new byte[]{}, 62), StringDecryptor.decode(new byte[]{}, 170), e);
                }

                // Measures characters of the decrypted string, not the encrypted byte size.
                totalVolume += eventString.length();
                if (totalVolume < MAX_TOTAL_BYTES) {
                    continue;
                }
                Logger2.debug(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decode(new byte[]{}, 201) + totalVolume);
                break;
            }

            if (ids.size() > 0) {
                // isAfterLast means every row was consumed. Otherwise the loop broke on volume
                // with the cursor still on the last included row, and the flag compares that row's
                // priority with the limit.
                if (cursor.isAfterLast()) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decode(new byte[]{}, 228));
                    result = true;
                } else {
                    result = cursor.getInt(priorityField) > priorityLimit;
                }

                return new PendingEvent(events, reportCount, ids, result);
            }
        } catch (SQLiteBlobTooBigException e1) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 93),
                    StringDecryptor.decode(new byte[]{}, 50), e1);
             
            deleteAll();
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 193), "", e);
        } finally {
            // Runs on every path, including the early return of a batch.
            if (cursor != null) {
                cursor.close();
            } 
        }
        return null;
    }

    /**
     * Also called from the constructor, so each new instance posts one cleaner.
     */
    public void scheduleCleanup() {
        SecondaryThreadPoster.post(new ExpiredEventCleaner(this));
    }

    /**
     * Returns the number of rows deleted, or 0 for a null or empty list or on any exception. The
     * where clause lists every id, joined by a separator and wrapped in fixed text.
     */
    public int deleteByIds(ArrayList<Long> reportIds) {
        int rows = 0;
        synchronized (dbHelper) {
            if (reportIds == null || reportIds.size() == 0) {
                return rows;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only a sizing hint. Example: three ids whose first is 12345 give 3*(5+1)+16 = 34
                // characters, and the builder grows if longer ids follow.
                int capacityHint = reportIds.size() * (Long.toString(reportIds.get(0)).length() + 1) + 16;
                StringBuilder where = new StringBuilder(capacityHint);
                where.append(StringDecoder.decode(new byte[]{}, 119))
                        .append(StringDecoder.decode(new byte[]{}, 218))
                        .append(reportIds.get(0)); 
                int loopTime = reportIds.size();
                for (int i = 1; i < loopTime; i++) {
                    where.append(StringDecryptor.decode(new byte[]{}, 170)).append(reportIds.get(i));
                }
                where.append(StringDecoder.decode(new byte[]{}, 119));
                rows = db.delete(StringDecoder.decode(new byte[]{}, 8),
                        where.toString(),
                        null);

                Logger2.debug(StringDecoder.decode(new byte[]{}, 18),
                        StringDecryptor.decode(new byte[]{}, 254) + rows);
                // Recounts after the delete. The switch is set true only when no rows remain.
                long afterSaveEventSum = getInstance().count();
                SwitchHelper.setEnabled(afterSaveEventSum == 0);
                Logger2.debug(StringDecryptor.decode(new byte[]{
                                98, 82, 116, 43, 69, 71, 81, 112, 83, 67, 90, 72, 73, 69, 85, 51, 10,
                        },
                        40), StringDecryptor.decode(new byte[]{}, 122) + afterSaveEventSum);
            } catch (Exception e) {
                Logger2.error(StringDecryptor.decode(new byte[]{}, 246),
                        StringDecryptor.decode(new byte[]{}, 221) + e);
                return 0;
            }
        }
        return rows;
    }

    /**
     * Uses the hex-string form of the provided key, as bytes, as the AES key. Content bytes use
     * the platform default charset, so encrypt and decrypt must run with matching charset and key
     * derivation.
     */
    public static byte[] encrypt(String content) {
        byte[] keyBytes = KeyProvider.getKey();
         
        String key = HashUtils.toHexString(keyBytes, true);
        byte[] source = content.getBytes();
        return AesUtil.encrypt(source, key.getBytes());
    }

    /**
     * Mirror of encrypt. A different key from KeyProvider would leave existing rows unreadable.
     */
    public static String decrypt(byte[] encryptedBytes) {
        byte[] keyBytes = KeyProvider.getKey();
         
        String key = HashUtils.toHexString(keyBytes, true);
        byte[] bytes = AesUtil.decrypt(encryptedBytes, key.getBytes());
        return new String(bytes);
    }

     
    /**
     * SQLiteOpenHelper whose onCreate runs one schema statement the first time the database file
     * is created.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        // database part
        private static final String DATABASE_NAME = StringDecoder.decode(new byte[]{}, 114);

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers.
         * onCreate is not rerun for an existing file.
         */
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_EVENT_TYPE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_EVENT_TIME = null;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        // runs once, when the database is first created
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecryptor.decode(new byte[]{}, 194));
        }
 
        @Override
        // execute once while the database version has changed
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

}
