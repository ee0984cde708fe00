package com.hg.housekeeper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.hg.housekeeper.app.AppApplication;
import com.zt.baseapp.di.ApplicationContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

/**
 * Shrinks photos before upload or recognition: the longer side is scaled to at most
 * {@link #MAX_SIDE} px, the EXIF rotation is applied, and the JPEG quality is lowered until the
 * file fits {@link #MAX_BYTES}. Results are written as new JPEG files under the cache folder
 * (mContext and mCacheFile come from Dagger, see CompressManager_MembersInjector).
 */
public class CompressManager {
    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 300 * 1024;
    private static final int MIN_QUALITY = 40;

    @ApplicationContext
    @Inject
    Context mContext;

    @Named("cache")
    @Inject
    File mCacheFile;

    private static class Holder {
        private static final CompressManager INSTANCE = new CompressManager();
    }

    public static CompressManager getInstance() {
        return Holder.INSTANCE;
    }

    private CompressManager() {
        AppApplication.getAppComponent().inject(this);
    }

    /**
     * Compresses the image at path when subscribed. Emits the compressed file, or an error when
     * the file is missing, is not an image, or cannot be written.
     */
    public Observable<File> CompressImageFile(String path) {
        return Observable.fromCallable(() -> compress(path));
    }

    private File compress(String path) throws IOException {
        File source = new File(path == null ? "" : path);
        if (!source.isFile()) {
            throw new IOException("file not found: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        bitmap = scaleAndRotate(bitmap, readRotation(source.getAbsolutePath()));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        File target = new File(outputDir(), "compress_" + System.currentTimeMillis() + "_"
                + Math.abs(source.getAbsolutePath().hashCode()) + ".jpg");
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target;
    }

    private File outputDir() throws IOException {
        File base = mCacheFile != null ? mCacheFile : mContext.getCacheDir();
        File dir = new File(base, "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = longSide > MAX_SIDE ? (float) MAX_SIDE / longSide : 1f;
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
