// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): tells URI kinds
// apart and turns file and content URIs into a local path.
package com.zxy.tiny.common;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The local path of a file URI, or the data column a content provider gives for a content URI.
     * Null when there is none.
     */
    public static String getPath(Uri uri) {
        if (isFileUri(uri)) {
            return uri.getPath();
        }
        if (!isContentUri(uri)) {
            return null;
        }
        Application application = ApplicationUtils.getApplication();
        if (application == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
