/*
 * Gson model for one employee's visit figures: id and name, handled, invalid, overdue and
 * unhandled counts, customer count and a completion ratio.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitManager extends BaseInfo {


    /**
     * EmployeeID : 5
     * Handled : 0
     * Invalid : 0
     * Overdue : 0
     * UnHandled : 0
     * CustomerCount : 0
     * CompletionRatio : 0%
     */

    @SerializedName("EmployeeID")
    public int mEmployeeID;
    @SerializedName("EmployeeName")
    public String mEmployeeName;
    @SerializedName("Handled")
    public int mHandled;
    @SerializedName("Invalid")
    public int mInvalid;
    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("UnHandled")
    public int mUnHandled;
    @SerializedName("CustomerCount")
    public int mCustomerCount;
    /**
     * Text such as "0%", not a number; parse before comparing or summing.
     */
    @SerializedName("CompletionRatio")
    public String mCompletionRatio;
}
