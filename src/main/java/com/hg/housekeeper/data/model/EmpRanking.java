/*
 * Gson model of one employee ranking entry, holding the id, the name and the TiChengAmount parsed
 * as a double.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EmpRanking extends BaseInfo {
    /**
     * EmployeeID : 1022
     * EmployeeName : 员工三
     * TiChengAmount : 353.00
     */

    @SerializedName("EmployeeID")
    public int mEmployeeID;

    @SerializedName("EmployeeName")
    public String mEmployeeName;

    @SerializedName("TiChengAmount")
    public double mTiChengAmount;
}
