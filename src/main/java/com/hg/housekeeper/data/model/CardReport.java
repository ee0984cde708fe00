/*
 * Holds card statistics from JSON: card and package counts, income and spending amounts and
 * counts, ZS amounts, the CZ and JC income and spending splits, and the BiLi values. Apart from
 * three int counts, every field is a String, so values such as "32620.0000" keep the server's
 * formatting and must be parsed before any arithmetic.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardReport extends BaseInfo {

  /**
   * CardNum : 66 PackageNum : 32 CardAmount : 0 CardIncomeAmount : 17568.00 CardSpendingAmount : 16099.00
   * PackageAmount : 32620.0000 CardIncomeCount : 51 CardSpendingCount : 58 CardZSAmount : 76925.0 CZCardIncomeAmount
   * : 0.00 CZCardSpendingAmount : 0.00 JCCardIncomeAmount : 0.00 JCCardSpendingAmount : 0.00 CZCardIncomeBiLi : 0
   * CZCardSpendingBiLi : 0 JCCardIncomeBiLi : 0 JCCardSpendingBiLi : 0
   */

  @SerializedName("CardNum") public int mCardNum;
  /**
   * A String, unlike the int mCardNum above, although the sample shows a bare number for both.
   */
  @SerializedName("PackageNum") public String mPackageNum;
  @SerializedName("CardAmount") public String mCardAmount;
  @SerializedName("CardIncomeAmount") public String mCardIncomeAmount;
  @SerializedName("CardSpendingAmount") public String mCardSpendingAmount;
  @SerializedName("PackageAmount") public String mPackageAmount;
  /**
   * These two counts, with mCardNum, are the only int fields; every amount is text.
   */
  @SerializedName("CardIncomeCount") public int mCardIncomeCount;
  @SerializedName("CardSpendingCount") public int mCardSpendingCount;
  @SerializedName("CardZSAmount") public String mCardZSAmount;
  @SerializedName("CZCardIncomeAmount") public String mCZCardIncomeAmount;
  @SerializedName("CZCardSpendingAmount") public String mCZCardSpendingAmount;
  @SerializedName("JCCardIncomeAmount") public String mJCCardIncomeAmount;
  @SerializedName("JCCardSpendingAmount") public String mJCCardSpendingAmount;
  /**
   * The four BiLi values are Strings like the amounts; the sample shows plain integers for them.
   */
  @SerializedName("CZCardIncomeBiLi") public String mCZCardIncomeBiLi;
  @SerializedName("CZCardSpendingBiLi") public String mCZCardSpendingBiLi;
  @SerializedName("JCCardIncomeBiLi") public String mJCCardIncomeBiLi;
  @SerializedName("JCCardSpendingBiLi") public String mJCCardSpendingBiLi;
}
