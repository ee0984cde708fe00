/*
 * Keeps a status int and the main Activity in static fields shared across the process.
 */
package com.module.huaxiang.data.model;

import android.app.Activity;

import com.zt.baseapp.model.BaseInfo;

public class ShareData extends BaseInfo {

    public static int status_main;

    public static Activity mainActivity = null;
}
