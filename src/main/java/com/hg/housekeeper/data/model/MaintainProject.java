/*
 * Gson target with a string ID, a creation time string, a project name and an int Source, all
 * copied from the reply unchanged.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MaintainProject extends BaseInfo {
    @SerializedName("ID")
    public String mID;
    @SerializedName("CreateTime")
    public String mCreateTime;
    @SerializedName("ProjectName")
    public String mProjectName;
    @SerializedName("Source")
    public int mSource;

}
