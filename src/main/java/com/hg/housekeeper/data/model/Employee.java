/*
 * Gson model of one employee, holding a numeric id, a real name and a team name.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Employee extends BaseInfo {

    /**
     * ID: "2"
     * RealName: "员工二"
     * TeamName: ""
     */

    @SerializedName("ID")
    public int mID;

    @SerializedName("RealName")
    public String mRealName;

    @SerializedName("TeamName")
    public String mTeamName;


}
