/*
 * Holds a reply listing past repair records: a message string, an integer error code and a list of
 * entries. Each entry carries date, kilm, detail, remark, cailiao, other and images as strings,
 * with istext as its only integer.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 本月上次记录
 */

public class RepairRecord extends BaseInfo {

    @SerializedName("mymessage")
    public String mMymessage;
    /**
     * Stays 0 when the reply has no error key.
     */
    @SerializedName("error")
    public int mError;
    @SerializedName("RecordResult")
    public List<RecordResultBean> mRecordResult;

    public static class RecordResultBean {
        @SerializedName("date")
        public String mDate;
        @SerializedName("kilm")
        public String mKilm;
        @SerializedName("detail")
        public String mDetail;
        @SerializedName("remark")
        public String mRemark;
        @SerializedName("cailiao")
        public String mCailiao;
        @SerializedName("other")
        public String mOther;
        /**
         * The only field here without the m prefix; its JSON name is still istext.
         */
        @SerializedName("istext")
        public int istext;
        /**
         * One string rather than a list, so any splitting is left to the caller.
         */
        @SerializedName("images")
        public String mImages;

    }
}
