/*
 * Holds one check report entry as Gson reads it: the report id and order id, names, mobile, car
 * code, customer fields, head image URL and check type name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CheckReportInfo extends BaseInfo {

  /**
   * ID : 3 OrderId : JC2017051034962365 Name : 检查人111 CreateTime : 2017-05-10 NickName : 检查人名称
   * IDRank : 10 OpenId : null CustomerId : 0 CheckTypeName : 新车(交车)质检单
   */

  @SerializedName("ID") public int mID;
  @SerializedName("OrderId") public String mOrderId;
  @SerializedName("Name") public String mName;
  /**
   * Kept as the server's text, unlike the long epoch timestamps in CardPrintInfo.
   */
  @SerializedName("CreateTime") public String mCreateTime;
  @SerializedName("Mobile") public String mMobile;
  @SerializedName("NickName") public String mNickName;
  @SerializedName("CarCode") public String mCarCode;
  @SerializedName("IDRank") public int mIDRank;
  /**
   * Null when the JSON sends null, as the sample shows.
   */
  @SerializedName("OpenId") public String mOpenId;
  @SerializedName("CustomerId") public int mCustomerId;
  @SerializedName("RealName") public String mRealName;
  @SerializedName("HeadImgUrl") public String mHeadImgUrl;
  @SerializedName("CheckTypeName") public String mCheckTypeName;
}
