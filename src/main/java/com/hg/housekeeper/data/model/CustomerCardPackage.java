/*
 * Gson model for one package line, with a helper that turns the raw end time into a date-only
 * string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class CustomerCardPackage extends BaseInfo {

    /**
     * ShopNum : 3
     * ShopName : 轮胎
     * SaleNum : 4.0
     * EndTime : 2018/05/01 00:00:00
     */

    @SerializedName("ShopNum")
    public String mShopNum;

    @SerializedName("ShopName")
    public String mShopName;

    @SerializedName("SaleNum")
    public String mSaleNum;

    @SerializedName("EndTime")
    public String mEndTime;

    /**
     * Parses the stored text with the slash pattern and returns only year, month and day joined by
     * dashes. If either step throws, the raw text is returned unchanged.
     */
    public String getEndTime() {
        String d = mEndTime;
        try {
            d = TimeUtils.millis2String(TimeUtils.string2Millis(mEndTime, "yyyy/MM/dd HH:mm:ss"), "yyyy-MM-dd");
        } catch (Exception e) {

        }
        return d;
    }
}
