/*
 * Gson target for one overdue summary row: a name, a count and a money amount kept as a string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class OverdueReport extends BaseInfo {
    @SerializedName("Count")
    public int mCount;
    @SerializedName("Money")
    public String mMoney;
    @SerializedName("Name")
    public String mName;


}
