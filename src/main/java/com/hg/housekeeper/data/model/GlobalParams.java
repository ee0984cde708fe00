/*
 * Carries a single print URL, read from the JSON key PrintUrl.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GlobalParams extends BaseInfo {

    @SerializedName("PrintUrl")
    public String mPrintUrl;

}
