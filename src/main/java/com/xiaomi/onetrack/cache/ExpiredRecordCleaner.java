/*
 * Deletes cache rows selected against a cutoff of midnight seven days ago. It holds the monitor of
 * the cache's database helper for the whole run, so other code that locks the same helper cannot
 * interleave. It queries first and deletes only when the query finds rows, then logs the remaining
 * row count when debug logging is on. Errors are logged, not thrown.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.text.decode.StringDecoder;

public class ExpiredRecordCleaner implements Runnable {
    public final EventCache cache;

    public ExpiredRecordCleaner(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        synchronized (EventCache.getDbHelper(cache)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventCache.getDbHelper(cache).getWritableDatabase();
                //删除7天前零点之前的记录
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so going below day one rolls into the previous
                // year: day 3 minus 7 gives -4, which normalizes to late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // MILLISECOND is not set, so the cutoff keeps the current millisecond part.
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 73);
                String[] selectionArgs = new String[]{Long.toString(time)};
                String sortOrder = StringDecoder.decode(new byte[]{}, 34);

                // The query passes an empty column array and serves only to count rows matching
                // the selection.
                cursor = db.query(StringDecoder.decode(new byte[]{}, 193), new String[]{}, selection, selectionArgs, null, null, sortOrder);
                if (cursor.getCount() != 0) {
                    // Reuses the query's selection and arguments, so the delete targets the same
                    // rows that were counted.
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 230), selection, selectionArgs);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 128) + count);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 89) + cache.getRowCount());
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 29) + e);
            } finally {
                if (cursor != null) {
                    // Closing in finally releases the cursor on both success and failure.
                    cursor.close();
                }
            }
        }
    }
}
