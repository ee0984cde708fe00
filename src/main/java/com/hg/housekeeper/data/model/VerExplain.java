/*
 * Version note as Gson parses it: a version string, the app name and the update text.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VerExplain extends BaseInfo {

    @SerializedName("Ver")
    public String mVer;
    @SerializedName("AppName")
    public String mAppName;
    @SerializedName("AppInfo")
    public String mAppInfo;
}
