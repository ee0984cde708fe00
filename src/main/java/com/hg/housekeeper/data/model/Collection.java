/*
 * Gson model for a collection summary: the overall total sum as text, an entry count, and a list
 * of per-item entries read from the JSON key List.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;

public class Collection extends BaseInfo {
    @SerializedName("AllTotalSum")
    public String mAllTotalSum;
    @SerializedName("Count")
    public int mCount;
    @SerializedName("List")
    public ArrayList<CollectionEntity> mList;

    /**
     * One item of the summary, holding its ID, name, share (Proportion) and total sum, all kept as
     * strings exactly as they arrive in the JSON.
     */
    public static class CollectionEntity extends BaseInfo {
        @SerializedName("ID")
        public String mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("Proportion")
        public String mProportion;
        @SerializedName("TotalSum")
        public String mTotalSum;
    }
}
