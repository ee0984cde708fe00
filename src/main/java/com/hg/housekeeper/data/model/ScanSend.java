/*
 * Holds the reply to a WeChat QR code scan: an integer AllowSend flag, an integer Surplus and the
 * activity name, all mapped by Gson.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 微信二维码返回
 */

public class ScanSend extends BaseInfo{

    /**
     * AllowSend : 0
     * Surplus : 301257
     * ActivityName : 终生优惠券
     */
    @SerializedName("AllowSend")
    public int mAllowSend;
    /**
     * An int, so a value above Integer.MAX_VALUE would fail to parse.
     */
    @SerializedName("Surplus")
    public int mSurplus;
    @SerializedName("ActivityName")
    public String mActivityName;
}
