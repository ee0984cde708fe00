/*
 * Gson model pairing a customer source id with its display name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerSource extends BaseInfo {

    /**
     * ID : 3
     * Source : 同行加
     */

    @SerializedName("ID")
    public int mID;

    @SerializedName("Source")
    public String mSource;
}
