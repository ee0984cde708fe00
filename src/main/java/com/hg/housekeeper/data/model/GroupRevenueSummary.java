/*
 * Gson target for a flat revenue summary. Amounts and ratios are kept as strings, while CardCount,
 * TotalCount and CustomerCount are ints that default to 0.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * The same thirteen keys appear in GroupRevenueAnalyze.SummaryBean. Neither type extends the
 * other, so one cannot be used in place of the other.
 */
public class GroupRevenueSummary extends BaseInfo {

    @SerializedName("RealAmount")
    public String mRealAmount;    //实收金额
    @SerializedName("SaleAmount")
    public String mSaleAmount;  //销售实收
    @SerializedName("GZHKAmount")
    public String mGZHKAmount;  //挂账还款
    @SerializedName("RechargeAmount")
    public String mRechargeAmount;    //充值实收
    @SerializedName("CardCount")
    public int mCardCount; //充值卡数
    @SerializedName("AddCardAmount")
    public String mAddCardAmount;   //开卡实收
    @SerializedName("TotalCount")
    public int mTotalCount; //总台次
    @SerializedName("CustomerCount")    //客户人数
    public int mCustomerCount;
    @SerializedName("SaleBiLi")
    public String mSaleBiLi;    //销售比例
    @SerializedName("GZHKBiLi")
    public String mGZHKBiLi;   //挂账还款比例
    @SerializedName("RechargeBiLi")
    public String mRechargeBiLi; //充值比例
    @SerializedName("AddCardBiLi")
    public String mAddCardBiLi; //开卡比例
    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;  //增长比例

}
