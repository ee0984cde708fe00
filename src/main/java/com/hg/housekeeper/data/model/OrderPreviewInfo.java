/*
 * Gson target for a printable order preview. The header fields, such as print date, signature,
 * order, vehicle, pick-up contact and shop details, are strings. Nested beans follow for
 * description lines, card info, the payment breakdown and project lines, along with plain remark
 * strings. The nested classes are static, so they need no enclosing instance, and any list whose
 * key is absent stays null.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class OrderPreviewInfo extends BaseInfo {
    @SerializedName("PrintDate")
    public String mPrintDate;
    @SerializedName("PrintSignature")
    public String mPrintSignature;
    @SerializedName("OrderID")
    public String mOrderID;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("Vin")
    public String mVin;
    @SerializedName("PickUpPeople")
    public String mPickUpPeople;
    @SerializedName("PickUpMobile")
    public String mPickUpMobile;
    @SerializedName("GroupAddress")
    public String mGroupAddress;
    @SerializedName("GroupName")
    public String mGroupName;
    @SerializedName("GroupTel")
    public String mGroupTel;
    @SerializedName("LogoImg")
    public String mLogoImg;
    /**
     * Each DescribeListBean wraps one Content string.
     */
    @SerializedName("DescribeList")
    public List<DescribeListBean> mDescribeList;
    @SerializedName("Makespan")
    public String mMakespan;
    /**
     * A single object, not a list, whose PackList holds one entry per shop item.
     */
    @SerializedName("CardInfo")
    public CardInfoBean mCardInfo;
    /**
     * Holds Receivable and DiscountAmount, and its PayList gives one labelled amount per row.
     */
    @SerializedName("PayInfo")
    public PayInfoBean mPayInfo;
    @SerializedName("ProjectList")
    public List<ProjectListBean> mProjectList;
    @SerializedName("RemarkList")
    public List<String> mRemarkList;

    public static class DescribeListBean {
        @SerializedName("Content")
        public String mContent;
    }

    public static class CardInfoBean {
        @SerializedName("Score")
        public int mScore;
        @SerializedName("Code")
        public String mCode;
        @SerializedName("Amount")
        public double mAmount;
        @SerializedName("PackList")
        public List<PackListBean> mPackList;

        /**
         * PackageUse and PackageSurplus arrive as strings, so any arithmetic on them needs parsing
         * first.
         */
        public static class PackListBean {
            @SerializedName("ShopName")
            public String mShopName;
            @SerializedName("PackageUse")
            public String mPackageUse;
            @SerializedName("PackageSurplus")
            public String mPackageSurplus;
        }
    }

    public static class PayInfoBean {
        @SerializedName("Receivable")
        public double mReceivable;
        @SerializedName("DiscountAmount")
        public double mDiscountAmount;
        @SerializedName("PayList")
        public List<PayListBean> mPayList;

        public static class PayListBean {
            @SerializedName("Text")
            public String mText;
            @SerializedName("Amount")
            public double mAmount;
        }
    }

    /**
     * One project line, where ProNum maps to a double so a fractional quantity in the JSON is
     * accepted.
     */
    public static class ProjectListBean {
        @SerializedName("ProName")
        public String mProName;
        @SerializedName("ProNum")
        public double mProNum;
        @SerializedName("Amount")
        public double mAmount;
        @SerializedName("Construction")
        public String mConstruction;
    }
}
