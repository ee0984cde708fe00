/*
 * Gson target with overall double totals and a GrossProfitList of rows. Each row is identified by
 * an int ID and a Name and has its own Wage, GrossProfit and BiLi doubles.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class GrossProfitData extends BaseInfo {
    @SerializedName("TotalGrossProfit")
    public double mTotalGrossProfit;
    @SerializedName("TotalBiLi")
    public double mTotalBiLi;
    @SerializedName("TotalWage")
    public double mTotalWage;
    @SerializedName("GrossProfitList")
    public List<GrossProfit> mGrossProfitList;

    /**
     * Rows extend BaseInfo like the outer class. Their numeric fields are primitives, so absent
     * keys become 0 instead of null.
     */
    public static class GrossProfit extends  BaseInfo{

        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("Wage")
        public double mWage;
        @SerializedName("GrossProfit")
        public double mGrossProfit;
        @SerializedName("BiLi")
        public double mBiLi;
    }
}
