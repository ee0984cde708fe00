/*
 * Gson target that holds a single Price value, parsed as a double.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PackagePrice extends BaseInfo {

    @SerializedName("Price")
    public double mPrice;
}
