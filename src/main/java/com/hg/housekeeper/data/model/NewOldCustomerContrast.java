/*
 * Gson data holder for counts and amounts of old, new and total customers. Counts are ints, while
 * amounts and the Bili values stay as strings exactly as the JSON supplies them, so any arithmetic
 * on them needs parsing first. The total has no Bili fields of its own.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class NewOldCustomerContrast extends BaseInfo {

    @SerializedName("OldCustomerCount")
    public int mOldCustomerCount;
    @SerializedName("OldCustomerAmount")
    public String mOldCustomerAmount;
    @SerializedName("OldCustomerBili")
    public String mOldCustomerBili;
    @SerializedName("OldCustomerOrderBili")
    public String mOldCustomerOrderBili;
    @SerializedName("NewCustomerCount")
    public int mNewCustomerCount;
    @SerializedName("NewCustomerAmount")
    public String mNewCustomerAmount;
    @SerializedName("NewCustomerBili")
    public String mNewCustomerBili;
    @SerializedName("NewCustomerOrderBili")
    public String mNewCustomerOrderBili;
    @SerializedName("TotalCustomerCount")
    public int mTotalCustomerCount;
    @SerializedName("TotalCustomerAmount")
    public String mTotalCustomerAmount;
}
