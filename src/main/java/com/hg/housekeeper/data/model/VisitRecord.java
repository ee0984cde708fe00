/*
 * Gson model for one visit record: ids, car code, customer name, mobile and visit date.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class VisitRecord extends BaseInfo {
    @SerializedName("RecordID")
    public int mRecordID;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CustomerName")
    public String mCustomerName;
    /**
     * String here, though other models hold CustomerID as int; Gson reads a JSON number into it as
     * text.
     */
    @SerializedName("CustomerID")
    public String mCustomerID;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("VisitDate")
    public String mVisitDate;
}
