/*
 * Gson target for an output-value comparison: current and former values as strings, plus a ranking
 * list whose entries pair a Time label with a RealSum, also as strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class OutPutValueAnalyze extends BaseInfo {

    @SerializedName("OutputValue")
    public String mOutputValue;
    @SerializedName("FormerlyOutputValue")
    public String mFormerlyOutputValue;
    @SerializedName("RankingList")
    public List<Ranking> mRankingList;

    public static class Ranking {
        @SerializedName("Time")
        public String mTime;
        @SerializedName("RealSum")
        public String mRealSum;
    }
}
