/*
 * Holds one work-order repair type, parsed by Gson and usable as a TreeData node. Besides id and
 * text it carries an isdefault flag, a group id and two discounts, one for projects and one for
 * parts, as doubles.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.module.adapter.TreeData;

/**
 * 工单-维修类型
 */

public class RepairAccount extends TreeData<RepairAccount> {
    /**
     * "id": 1,
     * "text": "保养",
     * "createtime": "2017-05-12T12:20:44",
     * "isdefault": 1,
     * "groupid": 0,
     * "projectdiscount": 12.520000,
     * "partsdiscount": 12.520000
     */
    @SerializedName("id")
    public int mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("createtime")
    public String mCreatetime;
    /**
     * Integer flag as sent by the server; the sample shows 1.
     */
    @SerializedName("isdefault")
    public int mIsdefault;
    @SerializedName("groupid")
    public int mGroupid;
    /**
     * A double, so a value such as 12.52 may carry floating-point rounding.
     */
    @SerializedName("projectdiscount")
    public double mProjectdiscount;
    @SerializedName("partsdiscount")
    public double mPartsdiscount;
}
