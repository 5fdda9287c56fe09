/*
 * Keeps events in a local SQLite table and returns them in bounded batches. A lazily created
 * singleton owns one CacheDbHelper, and constructing it posts a cleanup task to the background
 * thread. postEvent likewise hands each event to a task on that thread. queryEvents reads rows in
 * the order of its orderBy clause, skips rows that isWithinRetention rejects, and returns at most
 * BATCH_LIMIT records. deleteByIds removes rows by id, and markFailed updates them by id in one
 * transaction. The methods that lock do so on dbHelper, so inserts, reads, deletes and updates on
 * one instance run one at a time.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.bean.EventRecord;
import com.xiaomi.onetrack.cache.schedule.ExpiredRecordBatch;
import com.xiaomi.onetrack.thread.BackgroundThread;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.text.decode.StringDecoder;

public class EventCache {
    private static EventCache sInstance;
    private static final int MAX_CACHE_BYTES = 200 * 1024;
    /**
     * Most records one queryEvents call returns; the loop stops once this many are collected and
     * leaves later rows for the next call.
     */
    private static final int BATCH_LIMIT = 100;
    private static final int MAX_AGE_DAYS = 7;
    private static final int EXPIRE_TIME = 300;
    /**
     * Retry counts at or above this value make isWithinRetention return false, so queryEvents
     * never hands out those rows. Counts 1 to 3 wait on an interval first.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final String sLogTag = null;
    private static final String sTableName = null;

    /**
     * Opens the cache database at DB_VERSION; onCreate runs the table-creation statement once,
     * when the database is first created.
     */
    public static class CacheDbHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;

        public static final String COL_ID = null;
        public static final String COL_NAME = null;
        public static final String COL_CONTENT = null;
        public static final String COL_TIMESTAMP = null;
        public static final String COL_STATUS = null;
        public static final String COL_TYPE = null;
        public static final String COL_EVENT_ID = null;
        public static final String COL_RETRY = null;
        public static final String EVENT_CACHE_TABLE_NAME = null;
        private static final String CREATE_CACHE_TABLE_SQL = null;

        public CacheDbHelper(Context context) {
            super(context, StringDecoder.decode(new byte[]{}, 67), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(StringDecoder.decode(new byte[]{}, 80));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Serves both as the database handle and as the lock object that the insert, query, delete and
     * update methods synchronize on.
     */
    private final CacheDbHelper dbHelper;

    /**
     * Private, so instances come only from init. The helper is assigned before scheduleCleanup, so
     * it is already set when the posted cleaner, which receives this instance, runs on the
     * background thread.
     */
    private EventCache() {
        Context context = AppContext.getContext();
        dbHelper = new CacheDbHelper(context);

        scheduleCleanup();
    }

    /**
     * Static bridge that lets other classes run the private insert on a given cache. It returns
     * the new row id, or -1 on rejection or failure.
     */
    public static long insertRecord(EventCache cache, EventRecord record) {
        return cache.insert(record);
    }

    /**
     * Returns the helper, which is also the lock object; code that synchronizes on it is
     * serialized with this class's locked methods.
     */
    public static CacheDbHelper getDbHelper(EventCache cache) {
        return cache.dbHelper;
    }

    /** Removes all rows from the event cache table. */
    private void clearTable() {
        // Called from queryEvents inside its lock on dbHelper. Deleting with a null where clause
        // removes every row, including unsent events, and errors here are only printed.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 120), null, null);
            Logger2.info(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 246));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call builds the instance from the application context through init; later calls
     * return the stored instance.
     */
    public static EventCache getInstance() {
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops a thread that waited on the lock from building a second instance.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventCache.class) {
                if (sInstance == null) {
                    sInstance = new EventCache();
                }
            }
        }
    }


    /** Create a Background task to execute ExpiredRecordCleaner*/
    public void scheduleCleanup() {
        // Each call posts a new cleaner, which runs off the caller's thread; the constructor makes
        // one such call.
        ExpiredRecordCleaner recordCleaner = new ExpiredRecordCleaner(this);
        BackgroundThread.post(recordCleaner);
    }

    public void deleteExpired() {
        // Locks on dbHelper so the delete cannot interleave with inserts or batch reads. The query
        // and the delete share the same where clause and arguments, so they match the same rows.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereCol = StringDecoder.decode(new byte[]{}, 178);
                // The single selection argument, the string 4, is passed with whereCol to both the
                // query and the delete.
                String[] whereArgs = {Long.toString(4L)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 221), new String[]{}, whereCol, whereArgs,
                        null, null, StringDecoder.decode(new byte[]{}, 63));

                // When the query matches nothing, the delete and its log are skipped.
                if (cursor.getCount() != 0) {
                    int delete = db.delete(StringDecoder.decode(new byte[]{}, 150), whereCol,whereArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 34),StringDecoder.decode(new byte[]{}, 15)+delete);
                }

                // The extra count query runs only when debug logging is enabled.
                if (Logger2.DEBUG_ENABLED) {
                    long currentCount = getRowCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 154),StringDecoder.decode(new byte[]{}, 97) + currentCount);
                }

            } catch (Exception e) {
                // The failure is logged at debug level and swallowed, so the rows stay in place.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 53) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
    }

    /**
     *  Query events from the database
     * @return new #ExpiredRecordBatch, may be null if the query failed
     */
    public ExpiredRecordBatch queryEvents() {
        // Holds the lock for the whole read, so rows cannot be inserted or deleted while the batch
        // is built.
        synchronized (dbHelper) {
            Cursor cursor = null;
            SQLiteDatabase db;
            try {
                db = dbHelper.getReadableDatabase();
                String orderByCol = StringDecoder.decode(new byte[]{}, 65);
                cursor = db.query(StringDecoder.decode(new byte[]{}, 224), null, null, null, null,
                        null, orderByCol);
                // Column indexes are looked up once, before the loop, instead of once per row.
                final int colIndexId = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 169));
                final int colIndexName = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 173));
                final int colIndexStatus = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 198));
                final int colIndexType = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 241));
                final int colIndexTimestamp = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 238));
                final int colIndexContent = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 134));
                final int colIndexRetry = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 113));

                // A single clock reading is shared by every row, so all retention checks in one
                // batch use the same time.
                long now = System.currentTimeMillis();
                ArrayList<EventRecord> records = new ArrayList<>();

                int totalNum = 0;

                while (cursor.moveToNext()) {
                    int retryNum = cursor.getInt(colIndexRetry);
                    long timestamp = cursor.getLong(colIndexTimestamp);
                    // Skipped rows do not count toward BATCH_LIMIT, so a batch can still fill to
                    // 100 while earlier rows are waiting.
                    if (!isWithinRetention(now, timestamp, retryNum)) {
                        continue;
                    }
                    int id = cursor.getInt(colIndexId);
                    String content = cursor.getString(colIndexContent);
                    EventRecord er = new EventRecord();
                    er.setContent(content);
                    er.setName(cursor.getString(colIndexName));
                    er.setId(id);
                    er.setTimestamp(timestamp);
                    er.setRetryCount(retryNum);

                    records.add(er);

                    totalNum ++;

                    // Example: with 250 eligible rows, the loop breaks after adding the 100th, and
                    // the cursor stays on that row.
                    if (totalNum >= BATCH_LIMIT) {
                        break;
                    }
                }

                // An empty batch keeps queryFinished true. Otherwise it turns false when the
                // cursor is not past the last row, so reading exactly 100 of 100 rows also reports
                // false, and the next call returns an empty, finished batch.
                boolean queryFinished = true;
                if (records.size() > 0) {
                    Logger2.info(StringDecoder.decode(new byte[]{30, 122, 55, 88, 54, 95, 43, 68, 54, 123, 26, 116, 21, 114, 23, 101}, 95),
                            StringDecoder.decode(new byte[]{}, 2) + records.size());
                    if (!cursor.isAfterLast()) {
                        queryFinished = false;
                    } else {
                        Logger2.info(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 41));
                    }
                }

                return new ExpiredRecordBatch(
                        totalNum, records, queryFinished);
            } catch (SQLiteBlobTooBigException  e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 8),
                        StringDecoder.decode(new byte[]{}, 218),
                        e);
                clearTable();
            } catch (Exception e) {
                // Any other failure is logged, and the method falls through to return null.
                Logger2.error(StringDecoder.decode(new byte[]{}, 156),"", e);
            }
            finally {
                // The cursor is closed on every path, including after the batch has been returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /** Get current count of EventCache table*/
    public long getRowCount() {
        // Takes no lock itself. The locked methods call it from inside their own lock when debug
        // logging is enabled.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 94));
    }

    public void postEvent(Event event) {
        // The database write runs on the background thread, so the caller does not wait on it. A
        // failure to build or post the task is logged, and the event is dropped.
        try {
            EventPostTask postTask = new EventPostTask(this, event);
            BackgroundThread.post(postTask);
        } catch (Throwable e) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 106) + e.getMessage());
        }
    }

    private long insert(EventRecord record) {
        // Locks on dbHelper so the insert and its debug row count see the same table state.
        synchronized (dbHelper) {
            long id = -1;
            try {
                boolean valid = record.isValid();

                // Invalid records are logged and rejected with -1 before the database is opened.
                if (!valid) {
                    Logger2.notice(StringDecoder.decode(new byte[]{}, 245),
                            StringDecoder.decode(new byte[]{}, 119)
                                    + record.getContent());
                    return id;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                // Only name, type, content, timestamp and event id are written; the table
                // definition supplies every other column.
                values.put(StringDecoder.decode(new byte[]{}, 168), record.getName());
                values.put(StringDecoder.decode(new byte[]{}, 33), record.getType());
                values.put(StringDecoder.decode(new byte[]{}, 213), record.getContent());
                values.put(StringDecoder.decode(new byte[]{}, 50), record.getTimestamp());
                values.put(StringDecoder.decode(new byte[]{}, 184), record.getEventId());
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
                id = db.insert(StringDecoder.decode(new byte[]{}, 95),
                        null, values);
                Logger2.info(StringDecoder.decode(new byte[]{}, 173),StringDecoder.decode(new byte[]{}, 90) + id);
                if (Logger2.DEBUG_ENABLED) {
                    long currentCount = getRowCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 251),StringDecoder.decode(new byte[]{}, 130) + currentCount);
                }

            } catch (Throwable e) {
                // Any throwable is caught here, Errors included, and turned into -1, so callers
                // check a single failure value.
                Logger2.info(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 114) + e.getMessage());
                id = -1;
            }
            return id;
        }
    }

    /**
     *  @return the number of rows in the table that were deleted.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            int rowNum = 0;
            // Null or empty input returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return rowNum;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity estimate: the digit count of the first id plus one separator, times the
                // id count, plus fixed room for the clause text. Example: for ids 7, 12 and 305 it
                // gives 1 + (1+1)*3 + 15 = 22; longer ids only make the builder grow.
                final int initSize = 1 + (Long.toString(ids.get(0)).length() + 1) * ids.size() + 15;
                StringBuilder where = new StringBuilder(initSize);
                where.append(StringDecoder.decode(new byte[]{}, 214)).append(StringDecoder.decode(new byte[]{}, 133)).append(ids.get(0));
                for (int i = 1, len = ids.size(); i < len; i++) {
                    where.append(StringDecoder.decode(new byte[]{}, 245)).append(ids.get(i));
                }
                where.append(StringDecoder.decode(new byte[]{}, 84));

                // The returned count can be lower than ids.size() when some ids no longer exist.
                rowNum = db.delete(StringDecoder.decode(new byte[]{}, 155), where.toString(), null);
                
                Logger2.info(StringDecoder.decode(new byte[]{}, 250),StringDecoder.decode(new byte[]{}, 12) + rowNum);
                if (Logger2.DEBUG_ENABLED) {
                    long currentCount = getRowCount();
                    Logger2.info(StringDecoder.decode(new byte[]{}, 56),StringDecoder.decode(new byte[]{}, 17) + currentCount);
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 7) + e);
                // On failure the method reports 0 rows deleted.
                rowNum = 0;
            }

            return rowNum;
        }
    }

    /** Updates the records with the given ids in one transaction.
     * @param ids Record id sets
     */
    public void markFailed(ArrayList<Integer> ids) {
        // Every per-id update runs in one transaction, so either all the listed ids change or, if
        // any statement fails, none do.
        synchronized (dbHelper) {
            try {
                SQLiteDatabase db = null;

                if (ids == null
                        || ids.size() <= 0) {
                    // Null or empty input returns before the database is opened.
                    return;
                }
                StringDecoder.decode(new byte[]{}, 220);
                try {
                    // get writable database
                    db = dbHelper.getWritableDatabase();
                    // begin transaction
                    db.beginTransaction();

                    for (int id : ids) {
                        // Each id gets its own statement, formatted from a decoded template, four
                        // decoded strings and the id; the id enters the SQL as an integer.
                        db.execSQL(String.format(
                                StringDecoder.decode(new byte[]{}, 209),
                                StringDecoder.decode(new byte[]{}, 250),
                                StringDecoder.decode(new byte[]{}, 126),
                                StringDecoder.decode(new byte[]{}, 1),
                                StringDecoder.decode(new byte[]{}, 100),
                                id
                        ));
                    }

                    // setTransactionSuccessful() after all statements are executed
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 126),
                            StringDecoder.decode(new byte[]{}, 149) + e.getMessage()
                    );

                } finally {
                    if (db != null) {
                        try {
                            // endTransaction commits or rolls back, depending on whether the
                            // transaction was marked successful, and the database is then closed.
                            // Failures in either step are logged.
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            Logger2.warn(StringDecoder.decode(new byte[]{}, 228),
                                    StringDecoder.decode(new byte[]{}, 164)  + e.getMessage()
                            );
                        }
                    }
                }
            } catch (Throwable e) {
                // Catches throwables the inner Exception handler does not, such as Errors, and
                // logs them instead of letting them reach the caller.
                Logger2.info(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 23) + e.getMessage());
            }
        }
    }

    /** Check if the current period exceeds the expiration time */
    public  boolean isWithinRetention(long curTime, long timeStamp, int retryNum) {
        if (retryNum <= 0) {
            return true;
        }
        if (retryNum < MAX_RETRY_COUNT) {
            int effectiveLatency = SwitchHelper.getRetryInterval(retryNum - 1);
            return Math.abs(curTime - timeStamp) >= effectiveLatency;
        } else {
            return false;
        }
    }
}
