/*
 * Gson target for one customer's row in a group list of pending events: mobile, car code, customer
 * and manager names, an event count and an integer customer ID.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PendingEventsOfGroup extends BaseInfo {
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CustomerName")
    public String mCustomerName;
    @SerializedName("EventCount")
    public int mEventCount;
    @SerializedName("CustomerID")
    public int mCustomerID;
    @SerializedName("ManagerName")
    public String mManagerName;

}
