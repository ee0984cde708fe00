/*
 * One row of a summary list, filled by Gson from the JSON keys shown. Every value except the
 * integer row number stays the string it was received as.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class SummaryDetail extends BaseInfo {

    @SerializedName("Row")
    public int mRow;
    @SerializedName("yingyee")
    public String mYingyee;
    @SerializedName("nickname")
    public String mNickname;
    @SerializedName("CreateDate")
    public String mCreateDate;
    @SerializedName("CouponName")
    public String mCouponName;
    @SerializedName("ReceiveTime")
    public String mReceiveTime;
    @SerializedName("SendType")
    public String mSendType;
}
