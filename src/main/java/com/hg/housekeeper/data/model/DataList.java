/*
 * Generic page wrapper holding a total count and one list of T. Gson needs the full parameterized
 * type to build the list elements as T.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class DataList<T> extends BaseInfo {

    /**
     * TotalCount : 1
     */

    @SerializedName("TotalCount")
    public int mTotalCount;

    @SerializedName("DataList")
    public List<T> mDataList;
}
