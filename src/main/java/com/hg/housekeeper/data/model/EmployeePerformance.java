/*
 * Gson model of one employee's performance row, in which reward, name, staff number and the
 * yingyeeTtoal total are all Strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmployeePerformance extends BaseInfo {

    @SerializedName("Reward")
    public String mReward;

    @SerializedName("RealName")
    public String mRealName;

    @SerializedName("StaffNo")
    public String mStaffNo;

    @SerializedName("yingyeeTtoal")
    public String mYingyeeTtoal;
}
