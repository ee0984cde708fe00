/*
 * Gson target holding summary figures, all as strings copied unchanged from the reply.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike most models here, this class does not extend BaseInfo, so it cannot be passed where a
 * BaseInfo is required.
 */
public class GrossProfitSummary {

    @SerializedName("TotalSum")
    public String mTotalSum;    //业绩总额
    @SerializedName("MaoLiLv")
    public String mMaoLiLv; //毛利率
    @SerializedName("Maoli")
    public String mMaoli;   //总毛利
    @SerializedName("MaxMaoLi")
    public String mMaxMaoLi;    //最大毛利
    @SerializedName("TotalCost")
    public String mTotalCost;   //总成本
    @SerializedName("FormerlyMaoLi")
    public String mFormerlyMaoli;
    @SerializedName("GrowthBiLi")
    public String mGrowthBiLi;  //增长比例

}
