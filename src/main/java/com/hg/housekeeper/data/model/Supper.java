/*
 * Gson mapping of a record with an integer ID and a RealName string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Supper extends BaseInfo {
    @SerializedName("ID")
    public int mID;


    @SerializedName("RealName")
    public String mRealName;
}
