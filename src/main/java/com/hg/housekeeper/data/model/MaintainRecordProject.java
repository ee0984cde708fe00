/*
 * Gson target describing one project's schedule. Mileage and day intervals, cycles and remind
 * values are ints, while ProjectID, ProjectName, Content, Cycle and LastTime stay strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainRecordProject extends BaseInfo {
    @SerializedName("ProjectID")
    public String mProjectID;
    @SerializedName("ProjectName")
    public String mProjectName;
    @SerializedName("DayInterval")
    public int mDayInterval;
    @SerializedName("Content")
    public String mContent;
    @SerializedName("LastMileage")
    public int mLastMileage;    //上次保养里程数
    /**
     * Cycle is a string, while MileageCycle and DayCycle below hold their cycles as ints.
     */
    @SerializedName("Cycle")
    public String mCycle;   //保养周期
    @SerializedName("LastTime")
    public String mLastTime;    //上次保养时间
    @SerializedName("NextMileageInterval")
    public int mNextMileageInterval;
    @SerializedName("MileageCycle")
    public int mMileageCycle;
    @SerializedName("RemindMileage")
    public int mRemindMileage;  //提醒里程
    @SerializedName("DayCycle")
    public int mDayCycle;   //时间周期
    @SerializedName("RemindDay")
    public int mRemindDay;  //提醒时间
    /**
     * Count is an int, so a missing key reads as 0.
     */
    @SerializedName("Count")
    public int mCount;  //累计次数

}
