/*
 * Holds one page of coupons parsed by Gson. TotalCount is the overall count, and List holds the
 * CouponItem entries. Any key missing from the JSON leaves its field at the Java default: 0 for
 * ints, null for strings and the list.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CouponDetail extends BaseInfo {
    @SerializedName("TotalCount")
    public int mTotalCount;

    @SerializedName("List")
    public List<CouponItem> list;

    /**
     * Describes a single coupon. Its price, start time and stop time stay as the strings received.
     */
    public static class CouponItem extends BaseInfo {
        @SerializedName("Row")
        public int mRow;

        @SerializedName("id")
        public int mId;

        @SerializedName("CouponPrice")
        public String mCouponPrice;

        @SerializedName("CouponName")
        public String mCouponName;

        @SerializedName("CouponNum")
        public int mCouponNum;

        @SerializedName("ShareNum")
        public int mShareNum;

        @SerializedName("Valid")
        public int mValid;

        @SerializedName("StartTime")
        public String mStartTime;

        @SerializedName("StopTime")
        public String mStopTime;

        @SerializedName("validType")
        public int mValidType;
    }
}
