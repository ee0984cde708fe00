/*
 * Gson model of a customer's visit count, total amount and day interval. All three are held as
 * Strings, so callers parse them before doing arithmetic.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerStatistics extends BaseInfo {
    /**
     * ComeStoreCount : 0.00
     * TotalAmount : 0.00
     * DayTnterval : 0
     */

    @SerializedName("ComeStoreCount")
    public String mComeStoreCount;

    @SerializedName("TotalAmount")
    public String mTotalAmount;

    @SerializedName("DayTnterval")
    public String mDayTnterval;
}
