/*
 * Holds one settled work order from a list reply, parsed by Gson: customer name, mobile, car type
 * and code, settle date, receivable amount, order number, pickup person and two numeric ids.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 已结算工单
 */

public class SettledOrderInfo extends BaseInfo {

    /**
     * Name : 玩死算了
     * SettleDate : 2017-08-12 15:31:00
     * CarCode : 2016-06-29
     * Receivable : 0.00
     * OrderID : 04%EFC68536
     * ID : 481452
     * Pickuppeople : x秒数秒复苏少时诵诗书<.>&;。[\]{!@#》《<.>/\][',.;-
     * CustomerID : 135525
     */

    @SerializedName("Name")
    public String mName;
    @SerializedName("SettleDate")
    public String mSettleDate;
    /**
     * Mobile and CarType do not appear in the sample above; when a reply omits them they stay
     * null.
     */
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("CarType")
    public String mCarType;
    @SerializedName("CarCode")
    public String mCarCode;
    /**
     * A double, so sums or formatted amounts may show floating-point rounding.
     */
    @SerializedName("Receivable")
    public double mReceivable;
    @SerializedName("OrderID")
    public String mOrderID;
    /**
     * Record id, separate from the text order number OrderID and from CustomerID.
     */
    @SerializedName("ID")
    public int mID;
    @SerializedName("Pickuppeople")
    public String mPickuppeople;
    @SerializedName("CustomerID")
    public int mCustomerID;
}
