/*
 * Copies a bundled asset into the app's files directory. It reads the whole asset into memory,
 * writes it out, and reports the outcome as an integer code. The asset name and the path piece
 * between the files directory and that name both come from Dispatcher.call.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    public static final String assetFileName =
        (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{});
    
    public static int copyAsset(Context c) {
        // 3 when the asset was empty, 0 when the copy exists
        int result = 3;
        // returned on failure: 2 once an old copy was found, else 255
        int failureCode = 255;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            String outputPath = c.getFilesDir().getAbsolutePath() +
                            (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{}) +
                            assetFileName;
            File f = new File(outputPath);
            // An existing copy is deleted before reading. Finding it switches the failure code
            // from 255 to 2, so a later failure shows whether an old copy was there.
            if (f.exists()) {
                failureCode = 2;
                f.delete();
            }
            inputStream = c.getResources().getAssets().open(assetFileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readLen;
            while ((readLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readLen);
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(outputPath)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            // The file is written even for an empty asset, but then result stays 3. With data,
            // result is 0 if the file now exists, otherwise the failure code.
            if (byteArrayOutputStream.size() > 0) {
                File outputFile = new File(outputPath);
                result = outputFile.exists() ? 0 : failureCode;
            }
        } catch (Throwable e) {
            // Any thrown error, including a missing asset, yields 2 if an old copy had been
            // deleted and 255 otherwise.
            result = failureCode;
            String message = (String) Dispatcher.call(0x1000001, 0, 0, "", new byte[]{});
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable e) {
                }
            }
        }
        return result;
    }

}
