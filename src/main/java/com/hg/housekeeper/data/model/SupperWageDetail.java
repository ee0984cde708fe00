/*
 * Holds a wage breakdown parsed by Gson. Month and year totals arrive as WageDetail objects, and
 * this-year and last-year WageBean lists sit beside them. WageDetail.getWageCells turns one detail
 * into an ordered list of twelve WageCell rows for display. Each row has a label, an amount and,
 * for commission rows, a note with the matching performance or count. Sales and construction
 * commission are each split three ways: by value, by special goods and by vehicle count.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SupperWageDetail extends BaseInfo {

    @SerializedName("MonthWageDetailed")
    public WageDetail mMonthWageDetailed;
    @SerializedName("YearWageDetailed")
    public WageDetail mYearWageDetailed;
    @SerializedName("ThisYearList")
    public List<WageBean> mThisYearList;
    @SerializedName("LastYearList")
    public List<WageBean> mLastYearList;

    /**
     * Figures for one period, with field names matching the JSON keys given in the annotations.
     * The commission fields come in pairs: a performance base and the commission earned on it.
     */
    public static class WageDetail extends BaseInfo {

        @SerializedName("Sort")
        public String mSort;
        @SerializedName("Reward")
        public double mReward;
        @SerializedName("Deductions")
        public double mDeductions;
        @SerializedName("Wage")
        public double mWage;
        @SerializedName("CZPerformance")
        public double mCZPerformance;
        @SerializedName("CZTiCheng")
        public double mCZTiCheng;
        @SerializedName("JCPerformance")
        public double mJCPerformance;
        @SerializedName("JCTiCheng")
        public double mJCTiCheng;
        @SerializedName("BasePay")
        public double mBasePay;
        @SerializedName("SaleShopTypePerformance")
        public double mSaleShopTypePerformance;
        @SerializedName("SaleShopTypeTiCheng")
        public double mSaleShopTypeTiCheng;
        @SerializedName("SaleSpecialShopPerformance")
        public double mSaleSpecialShopPerformance;
        @SerializedName("SaleSpecialShopTiCheng")
        public double mSaleSpecialShopTiCheng;
        @SerializedName("SaleCarNumberNum")
        public int mSaleCarNumberNum;
        @SerializedName("SaleCarNumberTiCheng")
        public double mSaleCarNumberTiCheng;
        @SerializedName("ShiGongShopTypePerformance")
        public double mShiGongShopTypePerformance;
        @SerializedName("ShiGongShopTypeTiCheng")
        public double mShiGongShopTypeTiCheng;
        @SerializedName("ShiGongSpecialShopPerformance")
        public double mShiGongSpecialShopPerformance;
        @SerializedName("ShiGongSpecialShopTiCheng")
        public double mShiGongSpecialShopTiCheng;
        @SerializedName("ShiGongCarNumberNum")
        public int mShiGongCarNumberNum;
        @SerializedName("ShiGongCarNumberTiCheng")
        public double mShiGongCarNumberTiCheng;
        @SerializedName("TotalTiCheng")
        public double mTotalTiCheng;

        /**
         * Builds a new list on each call, always in the same order. First come three sales rows
         * and three construction rows, then stored-value card, count card, base pay, deductions,
         * subsidy and commission total.
         */
        public List<WageCell> getWageCells() {
            List<WageCell> wageCells = new ArrayList<>();
            // Each performance note is the text 业绩: followed by NumberUtils.priceFormat of the
            // performance field. For example, a performance of 1500 gives 业绩: plus whatever
            // priceFormat returns for 1500.
            wageCells.add(new WageCell("销售产值提成", mSaleShopTypeTiCheng, "业绩:" + NumberUtils.priceFormat(mSaleShopTypePerformance)));
            wageCells.add(new WageCell("特殊商品提成", mSaleSpecialShopTiCheng, "业绩:" + NumberUtils.priceFormat(mSaleSpecialShopPerformance)));
            // Vehicle counts are int fields, so Integer.toString builds their note in place of
            // priceFormat.
            wageCells.add(new WageCell("台数提成", mSaleCarNumberTiCheng, "台数:" + Integer.toString(mSaleCarNumberNum)));
            // The construction rows reuse the sales labels for special goods and vehicle count.
            // Only their position in the list tells the two apart.
            wageCells.add(new WageCell("施工产值提成", mShiGongShopTypeTiCheng, "业绩:" + NumberUtils.priceFormat(mShiGongShopTypePerformance)));
            wageCells.add(new WageCell("特殊商品提成", mShiGongSpecialShopTiCheng, "业绩:" + NumberUtils.priceFormat(mShiGongSpecialShopPerformance)));
            wageCells.add(new WageCell("台数提成", mShiGongCarNumberTiCheng, "台数:" + Integer.toString(mShiGongCarNumberNum)));
            wageCells.add(new WageCell("储值卡", mCZTiCheng, "业绩:" + NumberUtils.priceFormat(mCZPerformance)));
            wageCells.add(new WageCell("计次卡", mJCTiCheng, "业绩:" + NumberUtils.priceFormat(mJCPerformance)));
            // These four rows have no performance base, so they pass null as the note.
            wageCells.add(new WageCell("基本工资", mBasePay, null));
            wageCells.add(new WageCell("扣款", mDeductions, null));
            wageCells.add(new WageCell("补贴", mReward, null));
            wageCells.add(new WageCell("提成合计", mTotalTiCheng, null));
            return wageCells;
        }

    }

    ;

}
