/*
 * Gson model for an order's amount block: the full-price total, the discount, the amount due after
 * the discount, and a text note explaining the discount.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * "amountdetail": {
 * "TotalAmount": 0,
 * "Discount": 0,
 * "Receivable": 0,
 * "PaymentDetails": ""
 * },
 * "TotalAmount":"是订单总金额，是正价 ",
 * "Discount":"是优惠金额 ",
 * "Receivable":"是优惠后金额 ",
 * "PaymentDetails":"是优惠说明"
 */
public class AmountDetail extends BaseInfo {
    @SerializedName("TotalAmount")
    public double mTotalAmount;
    @SerializedName("Discount")
    public double mDiscount;
    @SerializedName("Receivable")
    public double mReceivable;
    @SerializedName("PaymentDetails")
    public String mPaymentDetails;
}
