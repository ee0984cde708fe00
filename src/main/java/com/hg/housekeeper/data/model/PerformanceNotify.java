/*
 * Gson target for a performance notice read from camel-case JSON keys, where the tichengType key
 * fills mTiChengType despite the different casing.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PerformanceNotify extends BaseInfo {
    @SerializedName("tichengType")
    public String mTiChengType;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("supperName")
    public String mSupperName;
    @SerializedName("supperId")
    public int mSupperId;
}
