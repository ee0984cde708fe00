/*
 * Name and value pair for a visit contact type, filled by Gson through the no-arg constructor or
 * built in code with the two-arg one.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 描述：回访联系人类型（联系人类型）
 */
public class VisitType extends BaseInfo {

    public VisitType() {
    }

    @SerializedName("Name")
    public String mName;
    @SerializedName("Value")
    public int    mValue;

    public VisitType(String name, int value) {
        mName = name;
        mValue = value;
    }
}
