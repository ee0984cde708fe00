/*
 * Gson model for one advertisement, with an image URL, a link path and an integer id.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Advertising extends BaseInfo {

    @SerializedName("ChainingPath")
    public String mChainingPath;
    @SerializedName("AdvertisingImgUrl")
    public String mAdvertisingImgUrl;
    @SerializedName("ID")
    public int mID;

}
