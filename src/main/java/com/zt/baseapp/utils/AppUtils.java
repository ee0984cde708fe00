package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Facts about the installed app and the installation of a downloaded APK.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Package facts of the app itself; null when the package manager can't tell. */
    public static AppInfo getAppInfo(Context context) {
        try {
            // Flags 0 asks for no extra package data. Any failure, such as the package not being
            // found, gives null rather than an exception.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.versionName);
        } catch (Exception e) {
            return null;
        }
    }

    /** Version name of the app, or "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        AppInfo info = getAppInfo(context);
        // Both a missing AppInfo and a null version name give "", so callers never get null.
        return info == null || info.getVersionName() == null ? "" : info.getVersionName();
    }

    /** Whether the app was built debuggable. */
    public static boolean isAppDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether the given activity is the one the app currently shows on top. */
    public static boolean isTopActivity(Activity activity) {
        // Compares by identity with the activity the page manager tracks as current.
        return activity != null && ActivityPageManager.getInstance().currentActivity() == activity;
    }

    /**
     * Opens the system installer for the APK at filePath. From Android 7 the file is shared through
     * the FileProvider "&lt;package&gt;.fileprovider", which must cover the download folder.
     */
    public static void installApp(Activity activity, String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        if (file == null || !file.exists()) {
            ToastUtil.showToast("安装包不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must equal the one the manifest declares for the provider.
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // paths.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            // The installer opens the content Uri under this grant; without it the read is
            // refused.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** The parts of the package information callers read. */
    public static class AppInfo {
        private final String versionName;

        public AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
