/*
 * Gson target for a page of potential-project records: a total, a data list of detailed rows and
 * the same PotentialProjectStatistics block that PotentialProjectAnalyze uses. Each row carries
 * the project, its type and status codes with their names, close details, customer and group
 * fields, and SignName, Nickname and RealName.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class PotentialProjectDetail extends BaseInfo {

    @SerializedName("total")
    public int mTotal;

    @SerializedName("data")
    public List<DataEntity> mlistData;
    @SerializedName("statistics")
    public PotentialProjectStatistics mStatistics;

    public class DataEntity extends BaseInfo {

        @SerializedName("ID")
        public String mID;
        /**
         * ProjectId is a string here but an int in PotentialProjectAnalyze.DataEntity, so
         * comparing the two needs a conversion.
         */
        @SerializedName("ProjectId")
        public String mProjectId;
        @SerializedName("Price")
        public String mPrice;
        @SerializedName("ProjectName")
        public String mProjectName;
        /**
         * Pairs with YiXiangTypeName, just as Status pairs with StatusName, so each code arrives
         * with its text from the JSON.
         */
        @SerializedName("YiXiangType")
        public int mYiXiangType;
        @SerializedName("YiXiangTypeName")
        public String mYiXiangTypeName;
        @SerializedName("SignName")
        public String mSignName;
        @SerializedName("SignID")
        public String mSignID;
        @SerializedName("Status")
        public int mStatus;
        @SerializedName("StatusName")
        public String mStatusName;
        @SerializedName("CloseType")
        public int mCloseType;
        @SerializedName("CloseTime")
        public String mCloseTime;
        @SerializedName("CloseRemark")
        public String mCloseRemark;
        @SerializedName("Note")
        public String mNote;
        @SerializedName("CreateTime")
        public String mCreateTime;
        @SerializedName("CustomerId")
        public String mCustomerId;
        @SerializedName("GroupName")
        public String mGroupName;
        @SerializedName("CustomeName")
        public String mCustomeName;
        @SerializedName("Mobile")
        public String mMobile;
        @SerializedName("CloseOperator")
        public String mCloseOperator;
        @SerializedName("Nickname")
        public String mNickname;
        @SerializedName("RealName")
        public String mRealName;
        @SerializedName("ProjectType")
        public int mProjectType;
        @SerializedName("ExecDate")
        public String mExecDate;
        @SerializedName("CardCode")
        public String mCardCode;
    }
}
