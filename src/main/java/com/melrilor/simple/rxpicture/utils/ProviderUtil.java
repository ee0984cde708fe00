/*
 * Turns a File into a Uri: a FileProvider content Uri on API levels above 23, and a plain file Uri
 * otherwise.
 */
package com.melrilor.simple.rxpicture.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ProviderUtil {

    /**
     * 获取 FileProvider 提供者的 authority
     */
    public static String getFileProviderName(Context context) {
        // The authority is the package name plus ".fileprovider", so package "a.b" gives
        // "a.b.fileprovider". A provider must be declared with that authority.
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT > 23) {
            String fileProviderName = ProviderUtil.getFileProviderName(context);
            fileUri = FileProvider.getUriForFile(context, fileProviderName, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

}
