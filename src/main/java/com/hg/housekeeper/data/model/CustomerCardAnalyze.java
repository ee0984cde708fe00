/*
 * Holds one set of card figures that Gson fills from the JSON keys named in each @SerializedName,
 * and it inherits whatever BaseInfo provides. Every field but one is a String, so Gson stores
 * numeric JSON values as their text. Callers must parse them before doing arithmetic.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerCardAnalyze extends BaseInfo {

    /**
     * CZAddCardAmount : 0
     * CZRenewalAmount : 0
     * CardSpendingAmount : 0
     * CZCardSpendingBiLi : 0
     * JCAddCardAmount : 0
     * JCRenewalAmount : 0
     * CZCardSpendingAmount : 0
     * JCCardSpendingAmount : 0
     * JCCardSpendingBiLi : 0
     * JCCardSpendingCount : 0
     * SaleCardAmount : 0
     * BKCZCardAmount : 0
     * PackageAmount : 0
     * PackageNum : 2
     * CardAmount : 0
     * JCCardIncomeAmount : 0
     * JCCardIncomeBiLi : 0
     * CardIncomeCount : 0
     * CardIncomeAmount : 0
     */

    @SerializedName("CZAddCardAmount")
    public String mCZAddCardAmount;

    /**
     * This is the only numeric field here. A key missing from the JSON leaves it at 0.0, while a
     * missing key for a String field leaves that field null.
     */
    @SerializedName("CZCardIncomeBiLi")
    public double mCZCardIncomeBiLi;

    @SerializedName("CZRenewalAmount")
    public String mCZRenewalAmount;

    @SerializedName("CardSpendingAmount")
    public String mCardSpendingAmount;

    /**
     * This key is not in the sample list above, and neither are the ZS, YH and CZCardIncomeAmount
     * keys further down. Keys that are absent stay null.
     */
    @SerializedName("CardSpendingCount")
    public String mCardSpendingCount;

    @SerializedName("CZCardSpendingBiLi")
    public String mCZCardSpendingBiLi;

    @SerializedName("JCAddCardAmount")
    public String mJCAddCardAmount;

    @SerializedName("JCRenewalAmount")
    public String mJCRenewalAmount;

    @SerializedName("CZCardSpendingAmount")
    public String mCZCardSpendingAmount;

    @SerializedName("JCCardSpendingAmount")
    public String mJCCardSpendingAmount;

    @SerializedName("JCCardSpendingBiLi")
    public String mJCCardSpendingBiLi;

    @SerializedName("JCCardSpendingCount")
    public String mJCCardSpendingCount;

    @SerializedName("SaleCardAmount")
    public String mSaleCardAmount;

    @SerializedName("BKCZCardAmount")
    public String mBKCZCardAmount;

    @SerializedName("PackageAmount")
    public String mPackageAmount;

    /**
     * Whole counts, such as the sample value 2, still arrive as text, so parse this before
     * comparing or summing it.
     */
    @SerializedName("PackageNum")
    public String mPackageNum;

    @SerializedName("CardAmount")
    public String mCardAmount;

    @SerializedName("JCCardIncomeAmount")
    public String mJCCardIncomeAmount;

    @SerializedName("JCCardIncomeBiLi")
    public String mJCCardIncomeBiLi;

    @SerializedName("CardIncomeCount")
    public String mCardIncomeCount;

    @SerializedName("CardIncomeAmount")
    public String mCardIncomeAmount;

    @SerializedName("CZAddCardZSAmount")
    public String mCZAddCardZSAmount;

    @SerializedName("CZCardIncomeAmount")
    public String mCZCardIncomeAmount;

    @SerializedName("JCAddCardYHAmount")
    public String mJCAddCardYHAmount;

    @SerializedName("JCRenewalYHAmount")
    public String mJCRenewalYHAmount;

    @SerializedName("CZRenewalZSAmount")
    public String mCZRenewalZSAmount;

    /**
     * The annotation value, not the field name, decides which JSON key is read. Renaming a field
     * is harmless, but editing an annotation breaks the mapping.
     */
    @SerializedName("CardZSAmount")
    public String mCardZSAmount;
}
