/*
 * Gson model for a page of visit records: a total, per-state counts and a list of Rows. Each row
 * carries customer, car, visitor and status details plus its own RecordList of RecordInfo entries.
 * The outer class, Rows and RecordInfo are all Serializable, so the whole tree can go through Java
 * serialization, which needs every nested type to be serializable.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.io.Serializable;
import java.util.List;

public class VisitListItem extends BaseInfo implements Serializable {
    /**
     * Count as reported by the server; it is read as sent and can differ from mRows.size().
     */
    @SerializedName("total")
    public int mTotal;
    @SerializedName("rows")
    public List<Rows> mRows;
    @SerializedName("Handled")
    public int mHandled;
    @SerializedName("Invalid")
    public int mInvalid;
    @SerializedName("Overdue")
    public int mOverdue;
    @SerializedName("UnHandled")
    public int mUnHandled;

    /**
     * Extends VisitItem, so a row can share a VisitItem list with VisitTitleType and VisitHeadType
     * entries.
     */
    public static class Rows extends VisitItem implements Serializable {
        @SerializedName("HuiFangManageID")
        public int    mHuiFangManageID;
        @SerializedName("CarCode")
        public String mCarCode;
        @SerializedName("CustomerName")
        public String mCustomerName;
        @SerializedName("CustomerID")
        public int    mCustomerID;
        @SerializedName("VisiterID")
        public int    mVisiterID;
        @SerializedName("Visiter")
        public String mVisiter;
        @SerializedName("Type")
        public int    mType;
        @SerializedName("TypeName")
        public String mTypeName;
        @SerializedName("IsGuDong")
        public int    mIsGuDong;
        @SerializedName("Remark")
        public String mRemark;
        @SerializedName("ExpireDate")
        public String mExpireDate;
        @SerializedName("CreateTime")
        public String mCreateTime;
        @SerializedName("OverdueTime")
        public String mOverdueTime;
        @SerializedName("RemindTime")
        public String mRemindTime;
        @SerializedName("IsReminded")
        public int    mIsReminded;
        /**
         * Numeric state whose display text is in mStatusName; both come straight from the JSON and
         * are not checked against each other.
         */
        @SerializedName("State")
        public int    mState;
        @SerializedName("StatusName")
        public String mStatusName;
        @SerializedName("CloseTime")
        public String mCloseTime;
        @SerializedName("CloseOperator")
        public String mCloseOperator;

        @SerializedName("InvalidTime")
        public String mInvalidTime;
        @SerializedName("InvalidRemark")
        public String mInvalidRemark;
        @SerializedName("Manager")
        public String mManager;
        @SerializedName("Mobile")
        public String mMobile;

        @SerializedName("RecordList")
        public List<RecordInfo> mRecordList;

        public boolean isChecked=false;
    }

    public static class RecordInfo extends BaseInfo implements Serializable {
        @SerializedName("RecordID")
        public int mRecordID;
        @SerializedName("VisitTime")
        public String mVisitTime;
        @SerializedName("VisitorID")
        public int mVisitorID;
        @SerializedName("Visitor")
        public String mVisitor;
        @SerializedName("Content")
        public String mContent;
    }
}
