/*
 * Gson target for a potential-project analysis: an overall total, a PotentialProjectStatistics
 * block and per-project rows, each with its own total, integer ProjectId, name and price.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectAnalyze extends BaseInfo {
    @SerializedName("total")
    public int mTotal;

    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;
    @SerializedName("data")
    public List<DataEntity> mlistData;

    public class DataEntity extends BaseInfo {
        @SerializedName("total")
        public int mTotal;
        @SerializedName("ProjectId")
        public int mProjectId;
        @SerializedName("ProjectName")
        public String mProjectName;
        /**
         * The JSON key is Price, even though the field is named mMoney.
         */
        @SerializedName("Price")
        public String mMoney;
    }
}
