/*
 * Plain data holder that Gson fills from the JSON keys named in each SerializedName annotation,
 * with no logic of its own.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Module extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("FatherID")
    public int mFatherID;
    @SerializedName("OperateName")
    public String mOperateName;
    @SerializedName("OperateKey")
    public String mOperateKey;
}
