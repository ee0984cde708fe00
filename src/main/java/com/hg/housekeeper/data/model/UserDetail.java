/*
 * Gson mapping of a user's profile: province, city, group, store, role, job, real name and a CSID
 * string. The field names match their JSON keys exactly.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UserDetail extends BaseInfo {

    @SerializedName("CityName")
    public String CityName;
    @SerializedName("GroupName")
    public String GroupName;
    @SerializedName("RealName")
    public String RealName;
    @SerializedName("Job")
    public String Job;
    @SerializedName("CSID")
    public String CSID;
    @SerializedName("ProvinceName")
    public String ProvinceName;

    @SerializedName("StoresName")
    public String StoresName;

    @SerializedName("RoleName")
    public String RoleName;
}
