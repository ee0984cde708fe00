/*
 * Gson target pairing one GrossProfitTypeBean with a RankingList of entries keyed by a Time
 * string. The bean's fields come as MaoLi/BiLi string pairs for the FuWu, WaiMai and FuJia keys,
 * plus a TotalMaoLi.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class GrossProfitAnalyze extends BaseInfo {

    @SerializedName("GrossProfitType")
    public GrossProfitTypeBean mGrossProfitType;
    @SerializedName("RankingList")
    public List<RankingListBean> mRankingList;

    /**
     * Unlike the outer class, neither nested bean extends BaseInfo. Every value in this bean is a
     * string, so it is shown exactly as the server sent it.
     */
    public static class GrossProfitTypeBean {
        @SerializedName("FuWuMaoLi")
        public String mFuWuMaoLi;
        @SerializedName("FuWuBiLi")
        public String mFuWuBiLi;
        @SerializedName("WaiMaiMaoLi")
        public String mWaiMaiMaoLi;
        @SerializedName("WaiMaiBiLi")
        public String mWaiMaiBiLi;
        @SerializedName("FuJiaMaoLi")
        public String mFuJiaMaoLi;
        @SerializedName("FuJiaBiLi")
        public String mFuJiaBiLi;
        @SerializedName("TotalMaoLi")
        public String mtotalMaoLi;
    }

    public static class RankingListBean {
        @SerializedName("Time")
        public String mTime;
        /**
         * Ranking values are doubles, unlike the strings above, so a missing key reads as 0.0
         * rather than null.
         */
        @SerializedName("RealSum")
        public double mRealSum;
        @SerializedName("RealSumBiLi")
        public double mRealSumBiLi;
    }
}
