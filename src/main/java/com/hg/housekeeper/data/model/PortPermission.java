/*
 * Gson target for three boolean switches, where a key absent from the JSON leaves its field false.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PortPermission extends BaseInfo {

    @SerializedName("VinQuery")
    public boolean mVinQuery;
    @SerializedName("IsNewCarTypeDB")
    public boolean mIsNewCarTypeDB;
    @SerializedName("EvaluateApp")
    public boolean mEvaluateApp;
}
