/*
 * Gson target that combines one SummaryBean with a RankingList of Time/RealSum pairs. The
 * SummaryBean holds amounts, counts and ratios.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 营收分析
 */

public class GroupRevenueAnalyze extends BaseInfo {

    /**
     * The key is Summarylist, but the field is a single SummaryBean. The JSON must therefore carry
     * an object here, because Gson fails on an array.
     */
    @SerializedName("Summarylist")
    public SummaryBean mSummary;
    @SerializedName("RankingList")
    public List<RankingListBean> mRankingList;

    /**
     * This bean lists the same thirteen keys as GroupRevenueSummary, but it is a separate type
     * that does not extend BaseInfo. A change to the reply format has to be made in both.
     */
    public static class SummaryBean {
        @SerializedName("RealAmount")
        public String mRealAmount;
        @SerializedName("SaleAmount")
        public String mSaleAmount;
        @SerializedName("GZHKAmount")
        public String mGZHKAmount;
        @SerializedName("RechargeAmount")
        public String mRechargeAmount;
        /**
         * Counts are ints while amounts and ratios are strings, so a missing count reads as 0.
         */
        @SerializedName("CardCount")
        public int mCardCount;
        @SerializedName("AddCardAmount")
        public String mAddCardAmount;
        @SerializedName("TotalCount")
        public int mTotalCount;
        @SerializedName("CustomerCount")
        public int mCustomerCount;
        @SerializedName("SaleBiLi")
        public String mSaleBiLi;
        @SerializedName("GZHKBiLi")
        public String mGZHKBiLi;
        @SerializedName("RechargeBiLi")
        public String mRechargeBiLi;
        @SerializedName("AddCardBiLi")
        public String mAddCardBiLi;
        @SerializedName("GrowthBiLi")
        public String mGrowthBiLi;
    }

    public static class RankingListBean {
        @SerializedName("Time")
        public String mTime;
        /**
         * RealSum is a double, unlike the string amounts in SummaryBean.
         */
        @SerializedName("RealSum")
        public double mRealSum;
    }
}
