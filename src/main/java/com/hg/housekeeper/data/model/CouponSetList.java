/*
 * Reads the JSON array under key List into CouponSetDetail objects.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class CouponSetList extends BaseInfo {
    @SerializedName("List")
    public List<CouponSetDetail> mList;
}
