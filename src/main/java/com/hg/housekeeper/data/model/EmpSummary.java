/*
 * Gson model of an employee summary, holding a sort order, a flag read through IsGuDong, a set of
 * expiry and reminder counts, and monthly and total amounts. Apart from Sort and the flag, every
 * value is a String, so callers must parse before doing arithmetic.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmpSummary extends BaseInfo {

    /**
     * Sort : 1
     * IsGuDong : 0
     * CardYuEInsufficient : 0.00
     * CardExpireCount : 0.00
     * InsuranceExpireCount : 0.00
     * NianJianExpireCount : 0.00
     * BaoYangCount : 0.00
     * BirthdayCount : 0.00
     * GuDongCount : 0.00
     * MinMaoLi : 100.00
     * MonthTiChengAmount : 0.00
     * MonthMaoLi : 0.00
     * GrowthBiLi : 0.00
     * TiChengAmount : 3644815.200000
     * CustomerCount : 6
     */

    @SerializedName("Sort")
    public int mSort;

    @SerializedName("IsGuDong")
    public int mIsGuDong;

    @SerializedName("CardYuEInsufficient")
    public String mCardYuEInsufficient;

    @SerializedName("CardExpireCount")
    public String mCardExpireCount;

    @SerializedName("InsuranceExpireCount")
    public String mInsuranceExpireCount;

    @SerializedName("NianJianExpireCount")
    public String mNianJianExpireCount;

    @SerializedName("BaoYangCount")
    public String mBaoYangCount;

    @SerializedName("BirthdayCount")
    public String mBirthdayCount;

    @SerializedName("GuDongCount")
    public String mGuDongCount;

    @SerializedName("MinMaoLi")
    public String mMinMaoLi;

    @SerializedName("MonthTiChengAmount")
    public String mMonthTiChengAmount;

    @SerializedName("MonthMaoLi")
    public String mMonthMaoLi;

    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;

    /**
     * Holds the text exactly as sent, so long decimals keep every digit until they are parsed.
     */
    @SerializedName("TiChengAmount")
    public String mTiChengAmount;

    @SerializedName("CustomerCount")
    public String mCustomerCount;



    /**
     * True only when the flag is exactly 1. Zero, any other value, or a missing key that leaves
     * the default 0 all give false.
     */
    public boolean IsGuDong(){
        return mIsGuDong == 1;
    }
}
