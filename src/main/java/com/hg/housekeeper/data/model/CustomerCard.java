/*
 * One customer card read from JSON, its amounts, counts and id kept as strings and its packages as
 * CustomerCardPackage items.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CustomerCard extends BaseInfo {
    @SerializedName("CardName")
    public String mCardName;
    @SerializedName("ZSAmount")
    public String mZSAmount;
    @SerializedName("SaleNum")
    public String mSaleNum;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("Code")
    public String mCode;
    @SerializedName("CardImg")
    public String mCardImg;
    @SerializedName("RealAmount")
    public String mRealAmount;
    @SerializedName("ID")
    public String mID;
    @SerializedName("PackageNum")
    public String mPackageNum;
    /**
     * PackageNum is a separate String field, so nothing here keeps it equal to the size of this
     * list.
     */
    @SerializedName("PackageList")
    public List<CustomerCardPackage> mPackageList;
    @SerializedName("Score")
    public String mScore;

}
