/*
 * Holds one recommendation category from the server, an integer ID and its display name, mapped by
 * Gson.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 推荐类型
 */
public class RecommendType extends BaseInfo {

    @SerializedName("ID")
    public int mID;
    @SerializedName("Name")
    public String mName;
}
