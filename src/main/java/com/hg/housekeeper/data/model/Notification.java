/*
 * Holds a counted, sorted page of notifications that Gson fills from JSON, each @SerializedName
 * naming the JSON key for the field below it.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class Notification extends BaseInfo {


    @SerializedName("Count")
    public int mCount;
    @SerializedName("Sort")
    public int mSort;
    /**
     * Each element is one NotifyEntity, and the list stays null if the JSON omits InformList.
     */
    @SerializedName("InformList")
    public List<NotifyEntity> mInformList;

    /**
     * One notification row, with its amounts as doubles and its creation time kept as the raw
     * string.
     */
    public class NotifyEntity extends BaseInfo {
        @SerializedName("MonthAmount")
        public double mMonthAmount;

        @SerializedName("Name")
        public String mName;

        @SerializedName("CarCode")
        public String mCarCode;

        @SerializedName("SingleAmount")
        public double mSingleAmount;

        @SerializedName("InformCreateTime")
        public String mInformCreateTime;

        @SerializedName("OrderID")
        public String mOrderID;

        @SerializedName("RealName")
        public String mRealName;

        @SerializedName("ActionType")
        public int mActionType;

    }
}
