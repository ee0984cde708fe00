/*
 * Gson model pairing a customer type id with its name, as parsed from JSON.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerType extends BaseInfo {

    /**
     * ID : 15
     * Name : 机油过滤器
     */

    @SerializedName("ID")
    public int mID;

    @SerializedName("Name")
    public String mName;
}
