/*
 * Gson model for wage totals: total wage, total TiCheng and total GrowthBiLi, plus a list of Wage
 * entries, each carrying the same three figures with an id and name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class WageData extends BaseInfo {

    @SerializedName("TotalWage")
    public double       mTotalWage;
    @SerializedName("TotalTiCheng")
    public double       mTotalTiCheng;
    @SerializedName("TotalGrowthBiLi")
    public double       mTotalGrowthBiLi;
    /**
     * Filled from the JSON key SupperWageList, whose name differs from the field's.
     */
    @SerializedName("SupperWageList")
    public List<Wage> mWageList;

    public static class Wage extends BaseInfo {

        @SerializedName("ID")
        public int    mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("TiCheng")
        public double mTiCheng;
        @SerializedName("Wage")
        public double mWage;
        @SerializedName("GrowthBiLi")
        public double mGrowthBiLi;
    }
}
