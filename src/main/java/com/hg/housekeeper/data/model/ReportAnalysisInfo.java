/*
 * Holds one person's row of the report statistics, parsed by Gson: counts as ints and the two
 * rates as two-decimal strings. In the sample, 1 unqualified out of 2 checks sits beside a
 * RegistrationRate of 50.00.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 检测员统计
 */

public class ReportAnalysisInfo extends BaseInfo {

    /**
     * ID : 497
     * RealName : 测试
     * CheckTotalCount : 2--检测总数
     * CheckCarCount : 0--检查车辆数
     * InspectionRate : 0.00--检查率
     * NotCheckedCount : 2--未检测数
     * UnqualifiedCount : 1--不合格数
     * RegistrationRate : 50.00--登记率
     * OtentialCount : 0--潜在登记数
     */

    @SerializedName("ID")
    public int mID;
    @SerializedName("RealName")
    public String mRealName;
    @SerializedName("CheckTotalCount")
    public int mCheckTotalCount;
    @SerializedName("CheckCarCount")
    public int mCheckCarCount;
    /**
     * Text such as 0.00; parse it before comparing or summing.
     */
    @SerializedName("InspectionRate")
    public String mInspectionRate;
    @SerializedName("NotCheckedCount")
    public int mNotCheckedCount;
    @SerializedName("UnqualifiedCount")
    public int mUnqualifiedCount;
    /**
     * Text such as 50.00, the same form as InspectionRate.
     */
    @SerializedName("RegistrationRate")
    public String mRegistrationRate;
    /**
     * The key is spelled OtentialCount, so the field must keep that exact annotation to be filled.
     */
    @SerializedName("OtentialCount")
    public int mOtentialCount;
}
