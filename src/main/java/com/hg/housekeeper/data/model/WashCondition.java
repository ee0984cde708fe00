/*
 * Gson model for an id and name pair read from the lowercase keys id and name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WashCondition extends BaseInfo {
    @SerializedName("id")
    public int    mId;
    @SerializedName("name")
    public String mName;
}
