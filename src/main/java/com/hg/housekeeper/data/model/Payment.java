/*
 * Gson target for a list of amounts due, where each Pay row has an ID, a name and a DueAmount, all
 * strings, with Count and the string DueSum alongside.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;

public class Payment extends BaseInfo {


    @SerializedName("List")
    public ArrayList<Pay> mPayList;
    @SerializedName("Count")
    public int mCount;
    @SerializedName("DueSum")
    public String mDueSum;

    public static class Pay extends BaseInfo {
        @SerializedName("ID")
        public String mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("DueAmount")
        public String mDueAmount;
    }
}
