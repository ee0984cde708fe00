/*
 * Gson target for one pending follow-up row about a customer and car. It holds contact, project
 * and card details as strings, an event count, customer ID and HuiFangType as ints, and the raw
 * RemindTime string. Unlike PendingEventOfCustomer, it does no date formatting.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PendingEvent extends BaseInfo {
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("ProjectName")
    public String mProjectName;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CustomerName")
    public String mCustomerName;
    @SerializedName("CardAmount")
    public String mCardAmount;
    @SerializedName("Card")
    public String mCard;
    @SerializedName("EventCount")
    public int mEventCount;
    @SerializedName("EventName")
    public String mEventName;
    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("HuiFangType")
    public int mHuiFangType;
    @SerializedName("RemindTime")
    public String mRemindTime;
}
