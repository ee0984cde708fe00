/*
 * Holds app-wide constants: keys for stored preferences, page sizes, push-service identifiers,
 * permission groups for runtime requests and a result code. Every member is static, but PAGE_SIZE
 * and PAGE_SIZE_20 are not final, so a change made to them anywhere applies to every later reader.
 */
package com.bramevan.evaluationsystem.app;

import android.Manifest;

/**
 * 常量
 */
public class Constant {
    public static int PAGE_SIZE = 10;
    public static int PAGE_SIZE_20 = 20;
    public static final String SP_INSTALL_TIME = "SP_FIRST_TIME";//安装时间
    public static final String SP_URL = "SP_URL";
    public static final String SP_NOTIFY_TIME = "sp_notify_time";
    public static final String SP_LOGIN_INFO = "SP_LOGIN_INFO";
    public static final String SP_USER_INFO = "SP_USER_INFO";
    public static final String SP_PERMISSION_INFO = "SP_PERMISSION_INFO";
    public static final String SP_GUIDE = "SP_GUIDE";

    public static final String MEIZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEIZU_KEY = "YOUR_MEIZU_APP_KEY";

    public static final String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";

    public static final String UM_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static final String[] EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Holds the same two storage permissions as EXTERNAL_STORAGE with CAMERA added first, so one
     * request covers all three.
     */
    public static final String[] CAMERA_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static final int RESULT_SUCESS = 597;
}
