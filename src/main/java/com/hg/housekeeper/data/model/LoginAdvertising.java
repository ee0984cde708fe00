/*
 * Gson target holding an int ID, a LoginUrl and a ChainingPath, the same shape as
 * HomePageAdvertising.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class LoginAdvertising extends BaseInfo {
    @SerializedName("ID")
    public int mID;

    @SerializedName("LoginUrl")
    public String mLoginUrl;

    @SerializedName("ChainingPath")
    public String mChainingPath;

}
