/*
 * Spending totals for one customer read from JSON: an amount kept as text, three integer counts,
 * and two detail lists of name and card amount pairs.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CusomerSpending extends BaseInfo {
    @SerializedName("SpendingAmount")
    public String mSpendingAmount;
    @SerializedName("SpendingCardCount")
    public int mSpendingCardCount;
    @SerializedName("SpendingJCNum")
    public int mSpendingJCNum;
    @SerializedName("SpendingCZNum")
    public int mSpendingCZNum;
    /**
     * Both lists use SpendingData items, whose CardAmount stays a String rather than a number.
     */
    @SerializedName("SpendingCZDetailed")
    public List<SpendingData> mSpendingCZDetailed;
    @SerializedName("SpendingJCDetailed")
    public List<SpendingData> mSpendingJCDetailed;
    public static class SpendingData {
        @SerializedName("Name")
        public String mName;
        @SerializedName("CardAmount")
        public String mCardAmount;
    }
}
