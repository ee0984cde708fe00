/*
 * Holds one row of a coupon activity report that Gson fills from JSON. Each field is bound to the
 * key given in its @SerializedName annotation. mYingyee arrives as a string, and the other
 * counters arrive as ints.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CouponActivityReport extends BaseInfo {
    @SerializedName("Row")
    public int mRow;

    @SerializedName("CouponSetID")
    public int mCouponSetID;

    @SerializedName("CouponName")
    public String mCouponName;

    @SerializedName("useNum")
    public int mUseNum;

    @SerializedName("yingyee")
    public String mYingyee;

    @SerializedName("zhuanfa")
    public int mZhuanfa;

    @SerializedName("fasong")
    public int mFasong;

    @SerializedName("lingqu")
    public int mLingqu;

    @SerializedName("xingkehu")
    public int mXingkehu;
}
