/*
 * Opens a downloaded file by building a view intent whose MIME type comes from the file's
 * extension and whose content URI comes from a FileProvider, then starts whichever activity takes
 * that type.
 */
package app.cache.download.task.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/** Opens a downloaded file with the app that takes its type; an APK goes to the package installer. */
public final class FileOpener {

    private FileOpener() {
    }

    public static void install(Context context, File file) {
        String name = file.getName();
        // The extension is the text after the last dot, lowercased. A name with no dot yields the
        // whole name, because lastIndexOf returns -1 and substring then starts at 0.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = extension.equals("apk") ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The authority is the package name plus ".downloads", so the FileProvider declared in the
        // manifest must use that authority and cover the file's directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".downloads", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
