/*
 * Holds one coupon set entry read from JSON, each field bound to its key by @SerializedName;
 * CouponSetList carries a list of these.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CouponSetDetail extends BaseInfo {
    @SerializedName("Valid")
    public int mValid;
    @SerializedName("ValidType")
    public int mValidType;
    @SerializedName("StopTime")
    public String mStopTime;
    @SerializedName("StartTime")
    public String mStartTime;
    /**
     * Only the price is a double; the start and stop times stay as unparsed strings.
     */
    @SerializedName("CouponPrice")
    public double mCouponPrice;
    @SerializedName("CouponName")
    public String mCouponName;
    @SerializedName("VideoUrl")
    public String mVideoUrl;
    @SerializedName("Address")
    public String mAddress;
    @SerializedName("Explain")
    public String mExplain;
    @SerializedName("ImageUrl")
    public String mImageUrl;
    @SerializedName("Tel")
    public String mTel;
    @SerializedName("Name")
    public String mName;
    @SerializedName("ScanSetID")
    public int mScanSetID;
}
