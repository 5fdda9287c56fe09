/*
 * Deletes stored rows older than the start of the day seven days back, then recounts the cache and
 * sets SwitchHelper's flag to true only when it is empty. All of this holds the lock on the
 * store's database helper, so it cannot interleave with other code that synchronizes on that same
 * object.
 */
package com.xiaomi.onetrack.scheduler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.text.decode.StringDecoder;
import com.xiaomi.onetrack.storage.SwitchHelper;
import com.xiaomi.onetrack.util.Logger2;

public class ExpiredEventCleaner implements Runnable {
   public final EventCache store;

   public ExpiredEventCleaner(EventCache store) {
      this.store = store;
   }

   @Override
   public void run() {
      synchronized(EventCache.getHelper(this.store)) {
         Cursor cursor = null;
         int n = 0;
         boolean enabled = false;
         try {
            SQLiteDatabase sqLiteDatabase = EventCache.getHelper(this.store).getWritableDatabase();
            // Start of the day seven days ago
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Calendar is lenient by default, so a day-of-year below 1 rolls back into the prior
            // year. On January 3 (day 3) the value becomes -4, which is normalized to late
            // December.
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long timestamp = cal.getTimeInMillis();
            String selection = StringDecoder.decode(new byte[]{}, 27);
            String[] selectionArgs = new String[]{Long.toString(timestamp)};
            // The query only checks whether any row matches the cutoff. The delete runs only when
            // that count is nonzero; otherwise n stays 0.
            cursor = sqLiteDatabase.query(StringDecoder.decode(new byte[]{}, 246), new String[]{}, selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 187));
            if (cursor.getCount() != 0) {
               n = sqLiteDatabase.delete(StringDecoder.decode(new byte[]{}, 178), selection, selectionArgs);
               Logger2.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 209) + n);
            }

            // The count comes from the shared EventCache instance, not from this.store.
            long count = EventCache.getInstance().count();
            enabled = count == 0L;
            SwitchHelper.setEnabled(enabled);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 210) + count);
         } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 50) + e);
         } finally {
            // Closing in finally releases the cursor even when the query or delete throws.
            if (cursor != null) {
               cursor.close();
            }

         }

      }
   }
}
