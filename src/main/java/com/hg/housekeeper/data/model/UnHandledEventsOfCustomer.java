/*
 * One pending customer event as Gson parses it. It holds an integer event type with its name, plus
 * project, expiry, card, amount, next-mileage, order-date and reminder fields. All of those are
 * kept as strings exactly as received.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UnHandledEventsOfCustomer extends BaseInfo {

    @SerializedName("EventType")
    public int mEventType;
    @SerializedName("EventName")
    public String mEventName;
    @SerializedName("ProName")
    public String mProName;
    @SerializedName("ExpireDate")
    public String mExpireDate;
    @SerializedName("CardNo")
    public String mCardNo;
    @SerializedName("Amount")
    public String mAmount;
    @SerializedName("NextMileage")
    public String mNextMileage;
    @SerializedName("OrderDate")
    public String mOrderDate;
    @SerializedName("RemindTime")
    public String mRemindTime;
}
