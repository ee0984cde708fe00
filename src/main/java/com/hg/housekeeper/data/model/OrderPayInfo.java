/*
 * Gson target for an order's payment details: boolean flags, amounts as doubles, a QR code string
 * and a company name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class OrderPayInfo extends BaseInfo {
    /**
     * The MCHID key maps to a boolean, so Gson expects a JSON true or false here.
     */
    @SerializedName("MCHID")
    public boolean mMCHID;
    /**
     * The JSON key Packstr fills a field named mPackList, so search by the annotation and not by
     * the field name.
     */
    @SerializedName("Packstr")
    public String mPackList;
    @SerializedName("BillVersion")
    public int mBillVersion;
    @SerializedName("QRcode")
    public String mQRcode;
    @SerializedName("IsMember")
    public boolean mIsMember;
    @SerializedName("Amount")
    public double mAmount;
    @SerializedName("CompanyName")
    public String mCompanyName;
    @SerializedName("TotalAmoun")
    public double mTotalAmoun;
    @SerializedName("PayAmount")
    public double mPayAmount; //最终支付价格
    @SerializedName("Buckle")
    public double mBuckle;
    @SerializedName("Password")
    public String mPassword;
    @SerializedName("IsAlipay")
    public boolean mIsAlipay;

}
