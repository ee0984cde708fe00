/*
 * Four summary figures taken from JSON, each kept as the String it arrived as, so nothing here
 * parses them as numbers.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CouponSummary extends BaseInfo {
    @SerializedName("Linqu")
    public String mLinqu;
    @SerializedName("Fasong")
    public String mFasong;
    @SerializedName("Yingyee")
    public String mYingyee;
    @SerializedName("Share")
    public String mShare;
}
