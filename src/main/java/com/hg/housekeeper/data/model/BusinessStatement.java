/*
 * Gson model for a business report. It holds customer and order counts as ints, amounts as strings
 * in the server's form, ratios as floats, and two ranking lists of time and amount pairs for
 * output and revenue.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * "NewCustomerCount": 19,
 * "OldCustomerCount": 0,
 * "MemberOrderCount": 0,
 * "NotMemberOrderCount": 7,
 * "TotalOrderCount": 1,
 * "NewCustomerAmount": "5638.95",
 * "OldCustomerAmount": "",
 * "MemberOrderAmount": "",
 * "NotMemberOrderAmount": "1071.15",
 * "RealAmount": "38569.169999999998",
 * "OutputValue": "4757",
 * "NewCustomerBili": 89.28,
 * "OldCustomerBili": 0,
 * "MemberOrderBili": 0,
 * "NotMemberOrderBili": 10.72,
 * "NewCustomerOrderBili": 95,
 * "OldCustomerOrderBili": 0,
 * "MemberBiLi": 11366.82,
 * "NotMemberBiLi": 0,
 */
public class BusinessStatement extends BaseInfo {
    /**
     * The amount fields below are strings. Per the sample, an amount can be an empty string or
     * carry many decimals, as in "38569.169999999998", so code that parses them must handle both
     * cases.
     */
    @SerializedName("NewCustomerCount")
    public int mNewCustomerCount;
    @SerializedName("OldCustomerCount")
    public int mOldCustomerCount;
    @SerializedName("MemberOrderCount")
    public int mMemberOrderCount;
    @SerializedName("NotMemberOrderCount")
    public int mNotMemberOrderCount;
    @SerializedName("TotalOrderCount")
    public int mTotalOrderCount;
    /**
     * 新客
     */
    @SerializedName("NewCustomerAmount")
    public String mNewCustomerAmount;
    /**
     * 老客
     */
    @SerializedName("OldCustomerAmount")
    public String mOldCustomerAmount;
    /**
     * 会员
     */
    @SerializedName("MemberOrderAmount")
    public String mMemberOrderAmount;
    /**
     * 非会员
     */
    @SerializedName("NotMemberOrderAmount")
    public String mNotMemberOrderAmount;
    /**
     * 实收产值
     */
    @SerializedName("RealAmount")
    public String mRealAmount;
    /**
     * 所有产值（包括收入的套餐）
     */
    @SerializedName("OutputValue")
    public String mOutputValue;
    /**
     * 新客比例
     */
    @SerializedName("NewCustomerBili")
    public float mNewCustomerBili;
    /**
     * 老客比例
     */
    @SerializedName("OldCustomerBili")
    public float mOldCustomerBili;
    /**
     * 会员比例
     */
    @SerializedName("MemberOrderBili")
    public float mMemberOrderBili;
    /**
     * 非会员比例
     */
    @SerializedName("NotMemberOrderBili")
    public float mNotMemberOrderBili;
    /**
     * 新客订单比例
     */
    @SerializedName("NewCustomerOrderBili")
    public float mNewCustomerOrderBili;
    /**
     * 老客订单比例
     */
    @SerializedName("OldCustomerOrderBili")
    public float mOldCustomerOrderBili;
    /**
     * 会员产值比例
     */
    @SerializedName("MemberBiLi")
    public float mMemberBiLi;
    /**
     * 非会员产值比例
     */
    @SerializedName("NotMemberBiLi")
    public float mNotMemberBiLi;
    /**
     * 产值排行
     */
    @SerializedName("OutputValueRankingList")
    public List<RankingListBean> mOutputValueRankingList;
    /**
     * 实收排行
     */
    @SerializedName("RevenueRankingList")
    public List<RankingListBean> mRevenueRankingList;

    /**
     * One ranking entry: a time label with its amount.
     */
    public static class RankingListBean {
        /**
         * RealSum is kept as a string, in the same form as the outer class's amount fields.
         */
        @SerializedName("Time")
        public String mTime;
        /**
         * 金额
         */
        @SerializedName("RealSum")
        public String mRealSum;
    }
}
