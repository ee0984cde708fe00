/*
 * Gson model for one visit: its date and content as raw strings and its projects as a list of
 * strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VisitDetail extends BaseInfo {

    @SerializedName("VisitDate")
    public String      mVisitDate;
    @SerializedName("Projects")
    public List<String> mProjects;
    @SerializedName("Content")
    public String      mContent;
}
