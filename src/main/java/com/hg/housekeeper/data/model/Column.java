/*
 * Gson model for one column entry, read from JSON keys ColumnName, Columns, ID and Type; only ID
 * is parsed as an int.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Column extends BaseInfo {
    @SerializedName("ColumnName")
    public String mColumnName;
    @SerializedName("Columns")
    public String mColumns;
    @SerializedName("ID")
    public int mID;
    @SerializedName("Type")
    public String mType;
}
