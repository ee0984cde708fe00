/*
 * Gson target for the summary figures that PotentialProjectAnalyze and PotentialProjectDetail
 * share: three integer counts and a TotalAmount kept as a string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PotentialProjectStatistics extends BaseInfo {

    @SerializedName("YiXianCount")
    public int mYiXianCount;
    @SerializedName("ServiceCount")
    public int mServiceCount;
    @SerializedName("TotalAmount")
    public String mTotalAmount;
    @SerializedName("ProjectCount")
    public int mProjectCount;
}
