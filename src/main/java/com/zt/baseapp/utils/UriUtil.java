package com.zt.baseapp.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * File paths behind picker results, and adding a photo to the gallery.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /** Asks the media scanner to add the file at path to the gallery; null or empty path is ignored. */
    public static void galleryAddPic(String path, Context context) {
        // A null context is ignored too.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scan);
    }

    /**
     * File path of a picker result from Android 4.4 on: document URIs of external storage,
     * downloads and media, plain content URIs and file URIs. Null when no path can be found.
     */
    public static String getPath_above19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The id has the form "primary:DCIM/a.jpg". Only the primary volume is resolved;
                // other volumes give null.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Some download ids carry the path after "raw:"; substring(4) drops that prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Other download ids must be numeric. A non-numeric id gives null through the
                    // catch below.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The id has the form "image:1234": the part before ':' picks the table and the
                // part after is its _ID.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // An id without the part after ':' gives null.
                return split.length > 1
                        ? queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]})
                        : null;
            }
            return null;
        }
        // Plain content URIs, e.g. from a gallery, and file URIs take the pre-4.4 route.
        return getFilePath_below19(context, uri);
    }

    /** File path of a content or file URI, read from the media store's data column. */
    public static String getFilePath_below19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI carries the path itself, so no query is needed.
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Reads the data column of the first row. It returns null when there is no row or no column,
     * or when the query throws.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider has no data column.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception ignored) {
            // The provider refused the query or has no data column.
        } finally {
            // The cursor is closed in finally, so it is also closed on the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
