package app.cache.download.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.zip.CRC32;

/** The store of kept downloads, one record per URL, and the checksum that gives a download its task id. */
public class DownloadStore {

    private static DownloadStore instance;
    private final SharedPreferences records;

    private DownloadStore(Context context) {
        records = context.getApplicationContext().getSharedPreferences("download_records", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStore(context);
        }
        return instance;
    }

    /** CRC32 of the bytes. */
    public long checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /** Drops the record kept for the URL. */
    public void removeByKey(String url) {
        records.edit().remove(url).apply();
    }
}
