/*
 * Gson target wrapping a RecordList of MaintainRecord rows together with two next-maintenance
 * ints.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 保养记录（按时间排序）
 */

public class MaintainRecordTime extends BaseInfo {

    /**
     * The key is Mileage, yet the field is mNextMileage, whereas MaintainRecord maps the same key
     * to mMileage.
     */
    @SerializedName("Mileage")
    public int mNextMileage;        // 下次保养里程
    @SerializedName("KeepProjectCount")
    public int mNextKeepProjectCount;   // 下次保养项目个数
    @SerializedName("RecordList")
    public List<MaintainRecord> mRecordList;
}
