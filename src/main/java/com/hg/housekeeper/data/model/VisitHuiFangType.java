/*
 * Gson model for one row of a visit report, grouped by type: handled, invalid, overdue and
 * unhandled counts, a customer count and a completion ratio.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitHuiFangType extends BaseInfo {
        /**
         * Type : 1
         * TypeName : 回访
         * Handled : 2
         * Invalid : 2
         * Overdue : 2
         * UnHandled : 2
         * CustomerCount : 2
         * CompletionRatio : 50%
         */
        @SerializedName("Type")
    public int    mType;
        @SerializedName("TypeName")
    public String mTypeName;
        @SerializedName("Handled")
    public int    mHandled;
        @SerializedName("Invalid")
        public int    mInvalid;
        @SerializedName("Overdue")
    public int    mOverdue;
        @SerializedName("UnHandled")
        public int    mUnHandled;
        @SerializedName("CustomerCount")
        public int    mCustomerCount;
        /**
         * Kept as text such as "50%", and the summary sample sends an empty string, so parse with
         * care before any arithmetic.
         */
        @SerializedName("CompletionRatio")
    public String mCompletionRatio;
    }
