/*
 * Holds the same response shape as SupperWageDetail: month and year WageDetail totals plus
 * this-year and last-year WageBean lists. Here WageDetail has a single sales commission and a
 * single construction commission, plus an achievement bonus, where SupperWageDetail splits them by
 * type. getWageCells turns one detail into nine WageCell rows in a fixed order.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class SupperWageDetailOld extends BaseInfo {

    @SerializedName("MonthWageDetailed")
    public WageDetail mMonthWageDetailed;
    @SerializedName("YearWageDetailed")
    public WageDetail mYearWageDetailed;
    @SerializedName("ThisYearList")
    public List<WageBean> mThisYearList;
    @SerializedName("LastYearList")
    public List<WageBean> mLastYearList;



    /**
     * Figures for one period. Each commission field is paired with the performance amount it was
     * earned on.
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
        @SerializedName("AchievementPerformance")
        public double mAchievementPerformance;
        @SerializedName("AchievementTC")
        public double mAchievementTC;
        @SerializedName("SalePerformance")
        public double mSalePerformance;
        @SerializedName("SaleTiCheng")
        public double mSaleTiCheng;
        @SerializedName("ShiGongPerformance")
        public double mShiGongPerformance;
        @SerializedName("ShiGongTiCheng")
        public double mShiGongTiCheng;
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
        @SerializedName("TotalTiCheng")
        public double mTotalTiCheng;

        /**
         * Builds a new list on each call. The first five rows pair a commission with a note: the
         * text 业绩: followed by the performance run through NumberUtils.priceFormat.
         */
        public List<WageCell> getWageCells() {
            List<WageCell> wageCells = new ArrayList<>();
            wageCells.add(new WageCell("销售提成", mSaleTiCheng, "业绩:" + NumberUtils.priceFormat(mSalePerformance)));
            wageCells.add(new WageCell("施工提成", mShiGongTiCheng, "业绩:" + NumberUtils.priceFormat(mShiGongPerformance)));
            // The achievement bonus comes third, after sales and construction commission. The
            // order of the adds is the order of the returned rows.
            wageCells.add(new WageCell("业绩奖励", mAchievementTC, "业绩:" + NumberUtils.priceFormat(mAchievementPerformance)));
            wageCells.add(new WageCell("储值卡", mCZTiCheng, "业绩:" + NumberUtils.priceFormat(mCZPerformance)));
            wageCells.add(new WageCell("计次卡", mJCTiCheng, "业绩:" + NumberUtils.priceFormat(mJCPerformance)));
            // Base pay, deductions, subsidy and commission total have no performance base, so
            // their note is null.
            wageCells.add(new WageCell("基本工资", mBasePay, null));
            wageCells.add(new WageCell("扣款", mDeductions, null));
            wageCells.add(new WageCell("补贴", mReward, null));
            wageCells.add(new WageCell("提成合计", mTotalTiCheng, null));
            return wageCells;
        }

    }

    ;




}
