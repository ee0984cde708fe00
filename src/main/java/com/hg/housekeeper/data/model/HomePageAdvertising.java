/*
 * Gson target pairing an int ID with a HomePageUrl and a ChainingPath string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HomePageAdvertising extends BaseInfo {
    @SerializedName("ID")
    public int mID;

    @SerializedName("HomePageUrl")
    public String mHomePageUrl;

    @SerializedName("ChainingPath")
    public String mChainingPath;
}
