package com.zt.baseapp.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * File checks, copies, deletions and downloads to disk.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The file at path; null for a null or blank path. */
    public static File getFileByPath(String path) {
        // A path of only spaces also gives null. A non-blank path is used untrimmed.
        return TextUtils.isEmpty(path) || TextUtils.isEmpty(path.trim()) ? null : new File(path);
    }

    /** Whether path names an existing local file (URLs and blank paths give false). */
    public static boolean isFileExists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    /** Name of the last path segment, e.g. "/a/b/c.jpg" gives "c.jpg"; null stays null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        // A path without a separator is returned whole. One ending in a separator gives "".
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * Cache folder for the app: the external cache when storage is mounted, else the internal
     * cache, with uniqueName appended ("" gives the cache folder itself).
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The external cache can be null even when storage reports mounted; the internal cache
            // then takes over.
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return TextUtils.isEmpty(uniqueName) ? cacheDir : new File(cacheDir, uniqueName);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        return copyFile(getFileByPath(srcPath), getFileByPath(destPath));
    }

    /** Copies src over dest, creating dest's folders; false if src is missing or writing fails. */
    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // Opening dest for writing would truncate it before it is read, so copying a file onto its
        // own path returns at once.
        if (src.equals(dest)) {
            return true;
        }
        try {
            // writeStream closes the input stream on every path.
            return writeStream(new FileInputStream(src), dest);
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file at path; true also when there was nothing to delete. */
    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        // A directory is never deleted here and gives false.
        return file == null || !file.exists() || (file.isFile() && file.delete());
    }

    /** Deletes everything inside the folder at dirPath, keeping the folder itself. */
    public static boolean deleteFilesInDir(String dirPath) {
        File dir = getFileByPath(dirPath);
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // &= keeps deleting after a failure. The result is false if any entry remains.
                ok &= deleteRecursively(file);
            }
        }
        return ok;
    }

    /**
     * Writes a downloaded body to path and returns path. Failure is thrown as an unchecked
     * exception, so in an Rx chain it reaches onError.
     */
    public static String writeResponseBodyToFile(String path, ResponseBody body) {
        try {
            // writeStream returns false only when dest's folders could not be created.
            if (!writeStream(body.byteStream(), new File(path))) {
                throw new IOException("cannot create " + path);
            }
            return path;
        } catch (IOException e) {
            throw new RuntimeException("Saving the download to " + path + " failed", e);
        } finally {
            // Runs on success and failure so the response is always released.
            body.close();
        }
    }

    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. A child left behind makes the parent's delete
                    // fail, which is what gets reported.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    private static boolean writeStream(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            // The caller hands the stream over, so it is closed here as well.
            in.close();
            return false;
        }
        OutputStream out = null;
        try {
            // An existing dest is truncated and overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }
}
