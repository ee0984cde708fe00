/*
 * Holds a card record's details as Gson reads them: amounts as doubles, the customer's name,
 * address and phone, code, image and signature URLs, type, and a list of packages with their use
 * counts and end times.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CardPrintInfo extends BaseInfo {


  /**
   * Score : 1 CardName : 金卡 Amount : 1500.0 CZAmount : 1000.0 ZSAmount : 500.0 PackageAmount : 0.0 PayAmount : 10.0
   * CreateTime : 1491210895000 Code : 9993 ImgUrl : "" Type : 1
   */

  @SerializedName("Score") public int mScore;
  @SerializedName("CardName") public String mCardName;
  @SerializedName("Amount") public double mAmount;
  @SerializedName("CZAmount") public double mCZAmount;
  @SerializedName("ZSAmount") public double mZSAmount;
  @SerializedName("PackageAmount") public double mPackageAmount;
  @SerializedName("PayAmount") public double mPayAmount;
  @SerializedName("CustomerName") public String mCustomerName;
  @SerializedName("Address") public String mAddress;
  @SerializedName("Tel") public String mTel;
  /**
   * Epoch milliseconds held in a long; the sample shows a 13-digit value rather than a formatted
   * date.
   */
  @SerializedName("CreateTime") public long mCreateTime;
  @SerializedName("Code") public String mCode;
  @SerializedName("ImgUrl") public String mImgUrl;
  @SerializedName("GroupName") public String mGroupName;
  @SerializedName("SignatureUrl") public String mSignatureUrl;
  @SerializedName("Type") public int mType;
  @SerializedName("PackageName") public String mPackageName;
  @SerializedName("CarCode") public String mCarCode;
  @SerializedName("YHAmount") public double mYHAmount;
  /**
   * Null when the JSON has no PackageList key, because Gson does not supply an empty list.
   */
  @SerializedName("PackageList") public List<PackageListBean> mPackageList;

  /**
   * One package line; unlike the outer class it does not extend BaseInfo.
   */
  public static class PackageListBean {
    /**
     * PackageName : 保养套餐 ShopNum : 1 EndTime : 1495804800000
     */

    @SerializedName("PackageName") public String mPackageName;
    @SerializedName("ShopNum") public int mShopNum;
    /**
     * Also epoch milliseconds held in a long.
     */
    @SerializedName("EndTime") public long mEndTime;
  }
}
