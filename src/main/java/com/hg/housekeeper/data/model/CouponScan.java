/*
 * Holds the result of a coupon scan, parsed by Gson. It has a list of coupon summaries and the URL
 * of a QR code.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CouponScan extends BaseInfo {
    @SerializedName("List")
    public List<CouponScanBean> list;

    @SerializedName("QRCodeURL")
    public String mQRCodeURL;

    /**
     * Summarises one coupon. The price is read as a double, unlike the string prices in
     * CouponDetail.
     */
    public static class CouponScanBean extends BaseInfo {
        @SerializedName("CouponSetID")
        public int mCouponSetID;

        @SerializedName("CouponName")
        public String mCouponName;

        @SerializedName("CouponPrice")
        public double mCouponPrice;

        @SerializedName("CouponTotal")
        public int mCouponTotal;

        @SerializedName("UseSum")
        public int mUseSum;
    }
}
