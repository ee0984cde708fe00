/*
 * Gson model for overall visit totals: handled, invalid, overdue and unhandled counts, with the
 * completion ratio kept as text.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitStatistics extends BaseInfo {

    @SerializedName("Handled")
    public int       mHandled;
    @SerializedName("Invalid")
    public int       mInvalid;
    @SerializedName("Overdue")
    public int       mOverdue;
    @SerializedName("UnHandled")
    public int       mUnHandled;
    @SerializedName("CompletionRatio")
    public String mCompletionRatio;
}
