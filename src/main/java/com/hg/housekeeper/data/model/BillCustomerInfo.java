/*
 * Gson model for the member data used when billing: the customer's identity and contact fields,
 * the car model and the customer's stored cards. The card list comes from the server, while
 * mSelectPosition is local state that marks which of those cards is in use.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * "memberdata": {
 * "CustomerID": 1,
 * "CustName": "李明",
 * "NickName": "李明",
 * "HeadImgUrl": "",
 * "OpenID": "",
 * "Mobile": "13800000000",
 * "CarModelID": 483,
 * "BrandCarModel": "大众辉昂 2012 2.0TSI 四驱舒适型",
 * "CardList": [{
 * "CustomerCardID": 31,
 * "CardID": 25,
 * "Code": "12312312312",
 * "CardName": "储值卡",
 * "CardAmount": 23123.00
 * }],
 * "CarCode": "",
 * "FrameNumber": ""
 * }
 * 车主卡片信息
 */

public class BillCustomerInfo extends BaseInfo {
    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("CustName")
    public String mCustName;
    @SerializedName("NickName")
    public String mNickName;
    @SerializedName("HeadImgUrl")
    public String mHeadImgUrl;
    @SerializedName("OpenID")
    public String mOpenId;
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("CarModelID")
    public int mCarModelID;
    @SerializedName("BrandCarModel")
    public String mBrandCarModel;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("FrameNumber")
    public String mFrameNumber;
    /**
     * mSelectPosition below is an index into this list. It starts at -1 for no card chosen, so any
     * value set must stay below the list's size.
     */
    @SerializedName("CardList")
    public List<CardListBean> mCardList;
    //当前使用的卡
    public int mSelectPosition=-1;

    /**
     * One stored card of the customer, with its ids, code, name and balance as a double.
     */
    public static class CardListBean extends BaseInfo {
        @SerializedName("CustomerCardID")
        public int mCustomerCardID;
        @SerializedName("CardID")
        public int mCardID;
        @SerializedName("Code")
        public String mCode;
        @SerializedName("CardName")
        public String mCardName;
        @SerializedName("CardAmount")
        public double mCardAmount;
    }
}
