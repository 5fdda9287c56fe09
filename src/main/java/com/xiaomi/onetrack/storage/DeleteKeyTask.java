/*
 * Runnable that deletes the rows matching one key from a table in the owner's database; any
 * exception is printed and swallowed, so a failure leaves the rows in place.
 */
package com.xiaomi.onetrack.storage;

import android.database.sqlite.SQLiteDatabase;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

public class DeleteKeyTask implements Runnable {
    public final String key;

    public final ConfigManager owner;

    public DeleteKeyTask(ConfigManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(owner).getWritableDatabase();
            String selection = StringDecoder.plugins(new byte[0], 106);
            // The key is bound as a selection argument rather than placed inside the SQL text.
            db.delete(StringDecryptor.timer(new byte[0], 181), selection, new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
