/*
 * Generic Gson wrapper that exposes the JSON key list as a List of T.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ListData<T> extends BaseInfo {

    @SerializedName("list")
    public List<T> list;
}
