/*
 * Turns a Uri from a picker into a path that ordinary file code can open. When the provider gives
 * no usable path, it copies the bytes instead.
 */
package com.bravedex.it.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UriUtils {

    /**
     * The file behind a picked image: a file Uri's own path, a media row's data path when it is
     * readable, or else a copy of the content in the cache folder.
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        // The match ignores case, so "FILE" also counts. Every other scheme goes on to the lookup
        // below.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The path must also be readable, because on newer Android versions the DATA column
            // can name a file the app cannot open directly.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException e) {
            // the provider has no data column
        }
        // Each call makes a new file, and copies are not deleted here.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }
}
