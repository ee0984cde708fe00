/*
 * Gson target for one record. Current and next mileage and the project counts are ints, and the
 * time is a string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainRecord extends BaseInfo {
    @SerializedName("Mileage")
    public int mMileage;
    @SerializedName("NextMileage")
    public int mNextMileage;        // 下次保养里程
    @SerializedName("ProjectCount")
    public int mProjectCount;
    /**
     * The key KeepProjectCount is read into this field, not into ProjectCount.
     */
    @SerializedName("KeepProjectCount")
    public int mNextKeepProjectCount;   // 下次保养项目个数
    @SerializedName("Time")
    public String mTime;

}
