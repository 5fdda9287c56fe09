/*
 * Keeps events in an SQLite table (id, name, JSON data) and uploads them. uploadPending puts a
 * loop on the thread pool that reads the oldest 30 rows, posts them, and deletes them only after a
 * successful post. The loop goes on while full batches are sent. post tries up to the retry count
 * taken from ReportCache. The database helper is created on first use with the host's context if
 * initDatabases was not called.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adbridge.core.HostState;
import app.config.loader.SplashConfig;
import app.net.ThreadPool;
import app.net.ReportCache;
import app.net.HttpClient;
import okhttp3.Response;

/**
 * The event core's store and uploader: events wait in a database table until they go to the event
 * server (address "eventServer" in the settings) in batches, as a JSON array of {name, data}.
 */
public class EventUploader {

    private static final String TAG = "EventUploader";
    static final String DATABASE = "events.db";
    public static final int BATCH_SIZE = 30;

    public static EventUploader instance;

    private SQLiteOpenHelper helper;
    /**
     * Serialises upload runs so that two tasks never read and send the same rows.
     */
    private final Object uploadLock = new Object();

    public static EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    public synchronized void initDatabases(Context context) {
        // Schema version 1 with an empty upgrade step, so the table is created only when the file
        // is new.
        helper = new SQLiteOpenHelper(context, DATABASE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private synchronized SQLiteDatabase db() {
        // Lazy setup with the host's context when init has not yet run.
        if (helper == null) {
            initDatabases(HostState.getManager().getContext());
        }
        return helper.getWritableDatabase();
    }

    /** Keeps an event until the next upload. */
    public void saveRecord(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        db().insert("events", null, values);
    }

    public void storeRecord(String name, String json) {
        saveRecord(name, json);
    }

    /** Keeps an event and uploads at once. */
    public void recordEvent(String name, Map<String, Object> props) {
        saveRecord(name, new JSONObject(props).toString());
        uploadPending();
    }

    public int countPending() {
        try (Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM events", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** Moves the events kept before the core started into the table, then uploads. */
    public void flushEvents() {
        for (JSONObject event : ReportCache.getInstance().takeCachedReports()) {
            // Each cached report becomes one row, keeping its name and data.
            saveRecord(event.optString("name"), event.optJSONObject("data").toString());
        }
        uploadPending();
    }

    /** Uploads the waiting events, batch by batch, off the main thread; a batch that fails stays. */
    public void uploadPending() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs until a batch is partial, empty or fails.
                synchronized (uploadLock) {
                    while (uploadBatch()) {
                        Logger2.log(TAG, "batch uploaded");
                    }
                }
            }
        });
    }

    /** Sends one batch; true when a full batch went out and more may wait. */
    private boolean uploadBatch() {
        List<String> ids = new ArrayList<>();
        JSONArray batch = new JSONArray();
        // Ordered by id so the oldest events go first.
        try (Cursor cursor = db().rawQuery("SELECT id, name, data FROM events ORDER BY id LIMIT ?",
                new String[]{String.valueOf(BATCH_SIZE)})) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                batch.put(new JSONObject().put("name", cursor.getString(1)).put("data", new JSONObject(cursor.getString(2))));
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "unreadable event: " + e);
            // A row whose data cannot be parsed ends this run without sending, and that row stays
            // in the table.
            return false;
        }
        // On a failed post the rows are not deleted, so the same batch is sent again next time.
        if (ids.isEmpty() || !post(batch)) {
            return false;
        }
        SQLiteDatabase db = db();
        for (String id : ids) {
            db.delete("events", "id = ?", new String[]{id});
        }
        // 30 rows sent gives true and another pass; 12 rows gives false and the loop stops.
        return ids.size() == BATCH_SIZE;
    }

    private boolean post(JSONArray batch) {
        String url = SplashConfig.getInstance().getConfigValue("eventServer");
        // A retry count of 0 makes no attempt and returns false.
        for (int i = 0; i < ReportCache.getInstance().getMaxRetries(); i++) {
            Response response = HttpClient.getInstance().post(url, batch.toString().getBytes(StandardCharsets.UTF_8));
            // A null response counts as a failed attempt; the response is closed before its status
            // is checked.
            if (response != null) {
                response.close();
                if (response.isSuccessful()) {
                    return true;
                }
            }
        }
        Logger2.warn(TAG, batch.length() + " events not uploaded to " + url);
        return false;
    }
}
