/*
 * Holds the report statistics reply: a totals object and a list of per-person ReportAnalysisInfo
 * rows, parsed by Gson. In the sample the totals mirror the one row: 2 checks, 1 unqualified,
 * registration rate 50.00.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 报告统计
 */

public class ReportAnalysis extends BaseInfo {


    /**
     * total : {"totalccs":2,"totaljcs":0,"totaljcl":"0.00","totalbhgs":1,"totaldjl":"50.00","totalqzdjs":0,"totalwjcs":2}
     * data : [{"ID":497,"RealName":"测试","CheckTotalCount":2,"CheckCarCount":0,"InspectionRate":"0.00","NotCheckedCount":2,"UnqualifiedCount":1,"RegistrationRate":"50.00","OtentialCount":0}]
     */

    @SerializedName("total")
    public TotalBean mTotal;
    /**
     * Unlike the other fields, this name has no m prefix.
     */
    @SerializedName("data")
    public List<ReportAnalysisInfo> data;

    /**
     * Counts are ints, while the two rates, totaljcl and totaldjl, arrive as two-decimal strings
     * and must be parsed before any arithmetic.
     */
    public static class TotalBean {
        /**
         * totalccs : 2
         * totaljcs : 0
         * totaljcl : 0.00
         * totalbhgs : 1
         * totaldjl : 50.00
         * totalqzdjs : 0
         * totalwjcs : 2
         */

        @SerializedName("totalccs")
        public int mTotalccs;
        /**
         * 0 in the sample, while totalccs is 2.
         */
        @SerializedName("totaljcs")
        public int mTotaljcs; // 检查数
        @SerializedName("totaljcl")
        public String mTotaljcl; // 检查率
        @SerializedName("totalbhgs")
        public int mTotalbhgs; // 不合格数
        @SerializedName("totaldjl")
        public String mTotaldjl; // 登记率
        /**
         * The sample shows 0 here.
         */
        @SerializedName("totalqzdjs")
        public int mTotalqzdjs;
        @SerializedName("totalwjcs")
        public int mTotalwjcs; // 未检查数
    }
}
