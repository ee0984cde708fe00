/*
 * Gson target for one pending order row: order ID, car code, car type, name, pick-up contact,
 * Makespan and OrderState as strings, plus an integer ID separate from the string OrderID.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PendingOrder extends BaseInfo {
    @SerializedName("OrderID")
    public String mOrderID;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("Makespan")
    public String mMakespan;
    @SerializedName("ID")
    public int mID;
    @SerializedName("OrderState")
    public String mOrderState;
    @SerializedName("Name")
    public String mName;
    @SerializedName("CarType")
    public String mCarType;
    @SerializedName("Pickuppeople")
    public String mPickuppeople;
    @SerializedName("Mobile")
    public String mMobile;
}
