package com.zt.baseapp.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * Holds the application context and the few app-wide values the requests send. The Application
 * must call {@link #init(Application)} first thing in onCreate: enums such as Sex and MenuEnum,
 * Constant.BASE_URL (through SPHelp) and ToastUtil read from here while their classes load.
 */
public final class AppContext {

    /** Version name of the installed package, sent as the "Ver" header and shown on screens. */
    public static String VERSION_NAME = "";
    /** Device identifier sent with the login as "uuid" (Settings.Secure.ANDROID_ID). */
    public static String DEVICE_ID = "";
    /** Operating system code of the evaluation service: 1 stands for Android. */
    public static final String DEVICE_OS = "1";
    /**
     * System sign this app sends to the evaluation service. An application meta-data entry named
     * "SIGN_ZT" replaces the default when present.
     */
    public static String SIGN_ZT = "ZT";

    /**
     * Only the application context is stored. It lives as long as the process, so no activity is
     * held here.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private AppContext() {
    }

    /**
     * Keeps the application context, reads the version name, device id and optional sign, and
     * starts tracking activities for ActivityPageManager and SystemUtils.
     */
    public static synchronized void init(Application application) {
        // A repeated init with the same application re-reads the values but does not register the
        // callbacks twice. Registering twice would count every start and stop twice.
        boolean first = sContext != application.getApplicationContext();
        sContext = application.getApplicationContext();
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            // A null versionName keeps the previous value, "" at first.
            if (info.versionName != null) {
                VERSION_NAME = info.versionName;
            }
        } catch (Exception ignored) {
        }
        try {
            String androidId = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id keeps the previous value.
            if (!TextUtils.isEmpty(androidId)) {
                DEVICE_ID = androidId;
            }
        } catch (Exception ignored) {
        }
        try {
            ApplicationInfo appInfo = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.get("SIGN_ZT") != null) {
                // A meta-data value may be a number or a boolean rather than a string, so it is
                // turned into text.
                SIGN_ZT = String.valueOf(appInfo.metaData.get("SIGN_ZT"));
            }
            // Logging is on only for debuggable builds. If the lookup fails, logging stays as it
            // was.
            LogUtil.setEnabled((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ignored) {
        }
        if (first) {
            application.registerActivityLifecycleCallbacks(ActivityPageManager.getInstance());
        }
    }

    public static Context getContext() {
        // Calling this before init throws instead of returning null.
        if (sContext == null) {
            throw new IllegalStateException("AppContext.init(Application) has not been called");
        }
        return sContext;
    }

    public static String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }
}
