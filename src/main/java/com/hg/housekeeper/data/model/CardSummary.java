/*
 * Holds a card summary from JSON: CZ and JC figures for new cards and renewals, overall income,
 * spending and sale amounts, counts, and the BiLi values. Apart from the int mPackageNum, every
 * field is a String, so values such as "1001.0000" keep the server's decimal formatting and need
 * parsing before use.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardSummary extends BaseInfo {

  /**
   * PackageNum : 266 SaleCardZSAmount : 12.00 CZAddCardAmount : 10.00 CZAddCardZSAmount : 1.00 CZRenewalAmount : 11.00
   * CZRenewalZSAmount : 2.0 JCAddCardAmount : 101.00 JCAddCardYHAmount : 2.00 JCRenewalYHAmount : 12.00 CZCardIncomeAmount
   * : 13.00 CZCardSpendingAmount : 14.00 BKCZCardAmount : 100.00 CardIncomeCount : 5.0000 CardSpendingCount : 7.0000
   * JCCardIncomeAmount : 104.00 JCCardSpendingAmount : 105.00 JCCardSpendingCount : 8.0000 PackageAmount : 1001.0000
   * CardAmount : 0.00 CardIncomeAmount : 1003.00 CardSpendingAmount : 1004.00 SaleCardAmount : 1005.00 CardZSAmount
   * : 116.00 CZCardIncomeBiLi : 115 CZCardSpendingBiLi : 114 JCCardIncomeBiLi : 120 JCCardSpendingBiLi : 121
   */

  @SerializedName("PackageNum") public int mPackageNum;
  /**
   * The CZ and JC groups each split into AddCard and Renewal amounts, each paired with a ZS or YH
   * amount.
   */
  @SerializedName("CZAddCardAmount") public String mCZAddCardAmount;
  @SerializedName("CZAddCardZSAmount") public String mCZAddCardZSAmount;
  @SerializedName("CZRenewalAmount") public String mCZRenewalAmount;
  @SerializedName("CZRenewalZSAmount") public String mCZRenewalZSAmount;
  @SerializedName("JCAddCardAmount") public String mJCAddCardAmount;
  @SerializedName("JCAddCardYHAmount") public String mJCAddCardYHAmount;
  /**
   * JCRenewalAmount does not appear in the sample; a key missing from the JSON leaves its field
   * null.
   */
  @SerializedName("JCRenewalAmount") public String mJCRenewalAmount;
  @SerializedName("JCRenewalYHAmount") public String mJCRenewalYHAmount;
  @SerializedName("CZCardIncomeAmount") public String mCZCardIncomeAmount;
  @SerializedName("CZCardSpendingAmount") public String mCZCardSpendingAmount;
  @SerializedName("BKCZCardAmount") public String mBKCZCardAmount;
  /**
   * Counts are Strings here, unlike the int counts in CardReport; the sample shows them with four
   * decimal places.
   */
  @SerializedName("CardIncomeCount") public String mCardIncomeCount;
  @SerializedName("CardSpendingCount") public String mCardSpendingCount;
  @SerializedName("JCCardIncomeAmount") public String mJCCardIncomeAmount;
  @SerializedName("JCCardSpendingAmount") public String mJCCardSpendingAmount;
  @SerializedName("JCCardSpendingCount") public String mJCCardSpendingCount;
  @SerializedName("PackageAmount") public String mPackageAmount;
  @SerializedName("CardAmount") public String mCardAmount;
  @SerializedName("CardIncomeAmount") public String mCardIncomeAmount;
  @SerializedName("CardSpendingAmount") public String mCardSpendingAmount;
  /**
   * The sample's SaleCardZSAmount has no field in this class, so Gson ignores that key.
   */
  @SerializedName("SaleCardAmount") public String mSaleCardAmount;
  @SerializedName("CardZSAmount") public String mCardZSAmount;
  /**
   * As in CardReport, the BiLi values are kept as text.
   */
  @SerializedName("CZCardIncomeBiLi") public String mCZCardIncomeBiLi;
  @SerializedName("CZCardSpendingBiLi") public String mCZCardSpendingBiLi;
  @SerializedName("JCCardIncomeBiLi") public String mJCCardIncomeBiLi;
  @SerializedName("JCCardSpendingBiLi") public String mJCCardSpendingBiLi;

}
