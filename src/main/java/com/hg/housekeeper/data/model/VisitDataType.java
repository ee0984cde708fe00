/*
 * Gson model for a visit summary: overdue and unhandled totals plus a Report list of per-type
 * VisitHuiFangType rows; missing keys leave counts at 0 and the list null.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VisitDataType extends BaseInfo {

    /**
     * Report : [{"Type":1,"TypeName":"回访","Handled":0,"Invalid":0,"Overdue":0,"UnHandled":0,"CustomerCount":0,"CompletionRatio":""}]
     * Overdue : 0
     * UnHandled : 0
     */

    @SerializedName("Overdue")
    public int                   mOverdue;
    @SerializedName("UnHandled")
    public int                   mUnHandled;
    @SerializedName("Report")
    public List<VisitHuiFangType> mReport;
}
