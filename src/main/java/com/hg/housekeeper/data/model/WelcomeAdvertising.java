/*
 * Gson model for a welcome screen entry: an id, the WelcomeUrl string and a ChainingPath string,
 * both kept as received.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WelcomeAdvertising extends BaseInfo {

    @SerializedName("ID")
    public int    mID;
    @SerializedName("WelcomeUrl")
    public String mWelcomeUrl;
    @SerializedName("ChainingPath")
    public String mChainingPath;
}
