/*
 * Gson target holding day, month and year revenue, each kept as the string the server sends.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HomeSummary extends BaseInfo {

    @SerializedName("DayRevenue")
    public String mDayRevenue;
    @SerializedName("MonthRevenue")
    public String mMonthRevenue;
    @SerializedName("YearRevenue")
    public String mYearRevenue;

}
