package com.melrilor.simple.rxpicture.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera capture helpers: where a new photo goes, the capture intent, and making saved pictures
 * known to the gallery.
 */
public class CameraHelper {

    private CameraHelper() {
    }

    /**
     * A new, not yet existing JPEG file in the "camera" folder of the disk cache.
     */
    public static File createImageFile(Context context) {
        File dir = FileUtils.getDiskCacheDir(context, "camera");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String stamp = TimeUtils.getNowTimeString("yyyyMMdd_HHmmss");
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "IMG_" + stamp + "_" + i + ".jpg");
        }
        return file;
    }

    /**
     * System camera intent writing its photo to the file (shared through the app's FileProvider).
     */
    public static Intent buildCaptureIntent(Context context, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ProviderUtil.getUriForFile(context, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Has the media scanner index the file, or every file directly inside it when it is a folder,
     * so the pictures show in the gallery.
     */
    public static void scanPic(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        paths.add(child.getAbsolutePath());
                    }
                }
            }
        } else {
            paths.add(file.getAbsolutePath());
        }
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    paths.toArray(new String[0]), null, null);
        }
    }
}
