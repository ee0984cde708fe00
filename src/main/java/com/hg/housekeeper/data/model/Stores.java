/*
 * A store as Gson reads it from the keys ID, Name and Default. The two-argument constructor builds
 * one in code and leaves mDefault at 0.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Stores extends BaseInfo {
    @SerializedName("ID")
    public String mID;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Default")
    public int mDefault;

    public Stores() {

    }

    public Stores(String id, String name) {
        this.mID = id;
        this.mName = name;
    }
}
