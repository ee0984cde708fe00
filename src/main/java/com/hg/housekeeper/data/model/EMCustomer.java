/*
 * Gson model of one customer row with cost, visit and last-visit figures. Amounts and counts are
 * Strings, while ids, sex and rank are ints.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class EMCustomer extends BaseInfo {
    /**
     * ID : 75491
     * ManageID : 0
     * TotalCost : 0.00
     * ComeStoreCount : 0.00
     * AvgCost : 0.00
     * CarCode : 车牌1
     * Sex : 0
     * IDRank : 0
     * LastComeDate : 2018/07/16 15:07:10
     * DayTnterval : 4
     */

    @SerializedName("ID")
    public int mID;

    /**
     * The JSON key is ManageID even though the field name says Manager. The annotation, not the
     * field name, decides the mapping.
     */
    @SerializedName("ManageID")
    public int mManagerID;

    @SerializedName("Name")
    public String mName;

    @SerializedName("TotalCost")
    public String mTotalCost;

    @SerializedName("ComeStoreCount")
    public String mComeStoreCount;

    @SerializedName("AvgCost")
    public String mAvgCost;

    @SerializedName("CarCode")
    public String mCarCode;

    @SerializedName("Sex")
    public int mSex;

    @SerializedName("Mobile")
    public String mMobile;

    @SerializedName("IDRank")
    public int mIDRank;

    /**
     * Holds the raw text as sent, with no formatting helper applied.
     */
    @SerializedName("LastComeDate")
    public String LastComeDate;

    @SerializedName("DayTnterval")
    public String mDayTnterval;
}
