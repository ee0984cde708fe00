/*
 * Gathers app-wide settings: the API base address, page size, runtime permission groups, and the
 * shared-preference keys that other classes use for login, user, module and notification state.
 */
package com.hg.housekeeper.app;

import android.Manifest;

import com.hg.housekeeper.BuildConfig;
import com.zt.baseapp.utils.SPHelp;

public class Constant {
    /**
     * Read once at class load from the saved URL preference, falling back to the built-in host. It
     * is mutable so that logout can reset it.
     */
    public static String BASE_URL = (String) SPHelp.getAppParam(Constant.SP_URL, BuildConfig.HOST_URL);
    public static int PAGE_SIZE = 20;
    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String SP_LOGIN_INFO = "SP_LOGIN_INFO";
    public static final String SP_USER_INFO = "SP_USER_INFO";
    public static final String SP_PERSON_INFO = "SP_PERSON_INFO";
    public static final String SP_BT_ADDRESS = "sp_bt_address";
    public static final String SP_URL = "SP_URL";
    public static final String SP_GUIDE = "SP_GUIDE";//首次引导
    public static final String SP_INSTALL_TIME = "SP_FIRST_TIME";//安装app时间;
    public static final String SP_NOTIFY_EMP="sp_notify_emp";
    public static final String SP_NOTIFY_SYSTEM="sp_notify_system";

    public static final String SP_MODULE="sp_module";

    public static final String BUGLY_ID="YOUR_BUGLY_APP_ID";
    public static final int RESULT_SUCESS=597;

    /**
     * Sent as the Platform request header by the shared OkHttp client.
     */
    public static final String DEVICE_TYPE="3";
}
