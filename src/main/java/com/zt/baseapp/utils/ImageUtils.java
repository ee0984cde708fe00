package com.zt.baseapp.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap saving and view snapshots.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        return save(bitmap, file, format, false);
    }

    public static boolean save(Bitmap bitmap, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(bitmap, FileUtils.getFileByPath(filePath), format, recycle);
    }

    /**
     * Writes the bitmap to file at full quality, creating the folders, and recycles it afterwards
     * when recycle is set. False for a missing or recycled bitmap or a failed write.
     */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        // A recycled bitmap can't be compressed.
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 matters for JPEG and WEBP; PNG is lossless and ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            // In finally, so with recycle set the bitmap is recycled even when the write fails.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * A snapshot of the view as drawn now, on white. Null for a view with no size (e.g. GONE or
     * not laid out yet).
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel, e.g. a 1080×1920 view needs about 8 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled first so transparent areas come out white rather than black once saved as JPEG,
        // which has no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG in the shared Pictures folder under the app's name and lets the
     * gallery know. Returns where it went (a path to show the user), or null on failure.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String folder = Environment.DIRECTORY_PICTURES + File.separator + appName(context);
        // Millisecond timestamp; two saves in the same millisecond get the same name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        // From Android 10 shared storage is written through MediaStore, with RELATIVE_PATH
        // choosing the folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream out = null;
            try {
                out = resolver.openOutputStream(uri);
                if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    // A relative path such as "Pictures/<app>/IMG_….jpg", not an absolute one.
                    return folder + File.separator + name;
                }
            } catch (IOException e) {
                // Falls through to removing the empty entry.
            } finally {
                closeQuietly(out);
            }
            // Removes the entry inserted above so no empty image shows in the gallery.
            resolver.delete(uri, null, null);
            return null;
        }
        // Before Android 10 the file is written directly, which needs the storage write
        // permission.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                appName(context) + File.separator + name);
        if (!save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
            return null;
        }
        // Asks the media scanner to list the new file in the gallery.
        UriUtil.galleryAddPic(file.getAbsolutePath(), context);
        return file.getAbsolutePath();
    }

    private static String appName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Strips characters not allowed in file names so the label can serve as a folder name. An
        // empty result falls back to the package name.
        String name = label == null ? "" : label.toString().replaceAll("[\\\\/:*?\"<>|]", "").trim();
        return name.isEmpty() ? context.getPackageName() : name;
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
