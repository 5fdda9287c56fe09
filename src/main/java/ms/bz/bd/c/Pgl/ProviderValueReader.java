/*
 * Queries a content URI taken from Dispatcher.call and returns one named column of the first row
 * as a string. It returns null when there is no cursor or no row, or when reading fails.
 */
package ms.bz.bd.c.Pgl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderValueReader {
    public final Context context;

    public ProviderValueReader(Context c) {
        context = c;
    }

    public String readValue() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(
                (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]));
        // query may return null, so the cursor is null-checked both before reading and before
        // closing.
        Cursor cursorR = contentResolver.query(uri, null, null, null, null);
        String value = null;

        try {
            if (cursorR != null && cursorR.moveToNext()) {
                int index = cursorR.getColumnIndex(
                        (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]));
                value = cursorR.getString(index);
            }
        } catch (Throwable e) {
            // An error while reading leaves value null and is not rethrown. Only a failure in this
            // follow-up call closes the cursor and propagates.
            try {
                String message = (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]);
            } catch (Throwable e1) {
                try {
                    cursorR.close();
                } catch (Throwable e2) {
                }
                throw e1;
            }
        }

        if (cursorR != null) {
            try {
                cursorR.close();
            } catch (Throwable e) {
            }
        }

        return value;
    }
}
