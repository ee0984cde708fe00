/*
 * Gson model for one recharge record, with getType turning the numeric type code into a display
 * label.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerRecharge extends BaseInfo {
    @SerializedName("CardName")
    public String mCardName;

    @SerializedName("CreateTime")
    public String mCreateTime;

    @SerializedName("GroupName")
    public String mGroupName;

    @SerializedName("ID")
    public int mId;

    @SerializedName("Real_Amount")
    public String mReal_Amount;

    @SerializedName("TotalAmount")
    public String mTotalAmount;

    @SerializedName("ZSYH_Amount")
    public String mZSYH_Amount;

    @SerializedName("AmountType")
    public String mAmountType;

    @SerializedName("ActionType")
    public String mActionType;

    /**
     * The raw code from the JSON; use getType when a label is needed.
     */
    @SerializedName("Type")
    public int mType;

    /**
     * Maps codes 0 to 4 to fixed Chinese labels, one per card action. Any other code, including a
     * negative one, matches no case and returns the empty string.
     */
    public String getType() {
        String title = "";
        switch (mType) {
            case 0:
                title = "储值卡办卡";
                break;
            case 1:
                title = "储值卡续费";
                break;
            case 2:
                title = "计次卡续费";
                break;
            case 3:
                title = "计次卡办卡";
                break;
            case 4:
                title = "计次项目充值";
                break;
        }
        return title;
    }
}
