/*
 * Gson target for one potential-project entry with lower camel-case keys: execDate, price and name
 * as strings, plus an integer yiXiangType.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PotentialBean extends BaseInfo {

    @SerializedName("execDate")
    public String mExecDate;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("name")
    public String mName;
    @SerializedName("yiXiangType")
    public int mYiXiangType;

}
