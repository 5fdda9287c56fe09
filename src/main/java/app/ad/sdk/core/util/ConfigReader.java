/*
 * Lists an asset folder and reads each file in it fully as UTF-8 text, giving one string per file
 * in the order the asset manager lists them.
 */
package app.ad.sdk.core.util;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the entries of an ad config that ships in the app's assets: each file of its folder, as text. */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static List<String> readEntries(Application application, String folder) throws IOException {
        List<String> entries = new ArrayList<>();
        for (String name : application.getAssets().list(folder)) {
            // Try-with-resources closes each stream even when a read fails; the IOException then
            // propagates and the entries read so far are lost.
            try (InputStream in = application.getAssets().open(folder + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, so the loop stops there, copying at
                // most 4096 bytes per pass.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                entries.add(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
