/*
 * Gson model for a consume-time analysis reply: a page of data rows under data, a statistics
 * object under statistics, and the overall row count under total.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ConsumeTimeAnalyze extends BaseInfo {
    @SerializedName("data")
    public List<DataEntity> mListData;
    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;
    @SerializedName("total")
    public int mTotal;

    /**
     * One analysis row with its rank id, price and time as strings, plus its own total count.
     */
    public class DataEntity extends BaseInfo {
        @SerializedName("IDRank")
        public String mIDRank;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("time")
        public String mTime;
        @SerializedName("total")
        public int mTotal;

    }
}
