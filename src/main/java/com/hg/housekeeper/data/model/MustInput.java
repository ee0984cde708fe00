/*
 * Gson data holder filled from the keys in each SerializedName; Require and Class arrive as plain
 * integers rather than booleans or types.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class MustInput extends BaseInfo{

    @SerializedName("ID")
    public int mID;
    @SerializedName("FieldName")
    public String mFieldName;
    @SerializedName("Name")
    public String mName;
    @SerializedName("Text")
    public String mText;
    @SerializedName("Require")
    public int mRequire;
    @SerializedName("Class")
    public int mClass;
}
