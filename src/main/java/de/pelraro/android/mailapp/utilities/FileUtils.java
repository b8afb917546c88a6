/*
 * Helps read content behind a Uri. getPath returns a local path for file: Uris or for content:
 * rows that expose a data column. copyFileStream streams any openable Uri into a given file.
 */
package de.pelraro.android.mailapp.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Uri helpers: local path of a Uri, and copying a Uri's content into a file. */
public class FileUtils {

    /** The local file path of uri (file: or a content: row with a data column), or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Any other scheme, or a missing context, yields null.
        if (context == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the data column is queried, and the cursor is closed on every path. A provider that
        // throws or lacks the column yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the column is absent, which falls through to
                // null.
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            // no data column
        }
        return null;
    }

    public static void copyFileStream(File dest, Uri uri, Context context) throws IOException {
        // The input opens first, then dest is created or truncated. If openInputStream returns
        // null, dest already exists empty when the IOException is thrown.
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(dest)) {
            if (is == null) throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. The data is copied in
            // chunks of up to 8192 bytes.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        }
    }
}
