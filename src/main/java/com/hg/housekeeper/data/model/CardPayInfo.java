/*
 * Holds card payment details: the amount as a double, a QR code string, a company name, and the
 * MCHID and IsAlipay flags, which the sample shows arriving as JSON booleans.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardPayInfo extends BaseInfo {

  /**
   * PayAmount : 3360.0 MCHID : true IsAlipay : false
   */

  @SerializedName("PayAmount") public double mPayAmount;
  @SerializedName("QRcode") public String mQRcode;
  @SerializedName("CompanyName") public String mCompanyName;
  @SerializedName("MCHID") public boolean mMCHID;
  @SerializedName("IsAlipay") public boolean mIsAlipay;
}
