/*
 * Gson target holding an int ID and a Name string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Insurance extends BaseInfo {
    @SerializedName("ID")
    public int mID;

    @SerializedName("Name")
    public String mName;
}
