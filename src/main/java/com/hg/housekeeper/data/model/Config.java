/*
 * Gson model for a configuration entry parsed from the JSON keys group, key and val, all kept as
 * strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Config extends BaseInfo {
    @SerializedName("group")
    public String mGroup;
    @SerializedName("key")
    public String mKey;
    @SerializedName("val")
    public String mVal;
}
