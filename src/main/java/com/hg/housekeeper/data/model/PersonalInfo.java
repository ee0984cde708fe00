/*
 * Gson target for a person's profile, holding the HandImg, name, GongZhongName, staff number and
 * mobile as strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PersonalInfo extends BaseInfo {

    @SerializedName("HandImg")
    public String mHandImg;
    @SerializedName("Name")
    public String mName;
    @SerializedName("GongZhongName")
    public String mGongZhongName;
    @SerializedName("StaffNo")
    public String mStaffNo;
    @SerializedName("Mobile")
    public String mMobile;
}
