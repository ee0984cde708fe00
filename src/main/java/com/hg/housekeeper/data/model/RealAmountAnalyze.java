/*
 * Holds a transaction statistics reply parsed by Gson: a list of ranking rows, each a time label
 * with a sum, plus one summary object of amounts and ratios. Every value arrives as a String, so
 * callers must parse numbers themselves.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 交易统计实体
 *
 */
public class RealAmountAnalyze extends BaseInfo {

    @SerializedName("RankingList")
    public List<Ranking> mRankingList;
    /**
     * Despite the list-like key, this maps a single Summary object, not a list.
     */
    @SerializedName("Summarylist")
    public Summary mSummarylist;

    /**
     * One ranking row; both the time label and the sum are kept as received text.
     */
    public static class Ranking {
        @SerializedName("Time")
        public String mTime;
        @SerializedName("RealSum")
        public String mRealSum;

    }

    /**
     * Each amount here is paired with a BiLi string, except RealAmount and FormerlyAmount, which
     * have none.
     */
    public static class Summary {
        @SerializedName("GZHKAmount")
        public String mGZHKAmount;
        @SerializedName("GZHKBiLi")
        public String mGZHKBiLi;
        @SerializedName("AddCardAmount")
        public String mAddCardAmount;
        @SerializedName("AddCardBiLi")
        public String mAddCardBiLi;
        @SerializedName("SaleAmount")
        public String mSaleAmount;
        @SerializedName("SaleBiLi")
        public String mSaleBiLi;
        @SerializedName("RealAmount")
        public String mRealAmount;
        @SerializedName("RechargeAmount")
        public String mRechargeAmount;
        @SerializedName("RechargeBiLi")
        public String mRechargeBiLi;
        @SerializedName("FormerlyAmount")
        public String mFormerlyAmount;
    }
}
