/*
 * One day's figure, with getTime shortening the date for display.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

public class EmpDay extends BaseInfo {

    /**
     * Time : 2018-05-24
     * MaoLi : 7.000
     */

    @SerializedName("Time")
    public String mTime;

    @SerializedName("MaoLi")
    public double mMaoLi;

    /**
     * Reparses the dash-separated date and keeps only month and day. If anything throws, the
     * stored text is returned.
     */
    public String getTime() {
        String dateStr = mTime;
        try {
            long timeL = TimeUtils.string2Millis(mTime, "yyyy-MM-dd");
            dateStr = TimeUtils.millis2String(timeL, "MM-dd");
        } catch (Exception e) {

        }
        return dateStr;
    }
}
