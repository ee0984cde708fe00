package com.hg.housekeeper.module.ui.potential;

//日期类型
public enum EnumTimeType {
    /**
     * Time range choices for the potential-project views.
     */
    curMonth,//本月
    curYear,//本年度
    history;//历史
}
