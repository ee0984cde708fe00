/*
 * Holds one entry of the work-order category dictionary, parsed by Gson and usable as a TreeData
 * node. fatherid holds another entry's id, as in the sample where entry 58 carries 35.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.module.adapter.TreeData;

/**
 * 工单-分类字典
 */

public class RepairAssortment extends TreeData<RepairAssortment> {
    /**
     * "id": 58,
     * "text": "燃油系统",
     * "kind": 2,
     * "fatherid": 35,
     * "createtime": "0001-01-01T00:00:00",
     * "isdefault": 0,
     * "groupid": 5751
     */
    @SerializedName("id")
    public int mId;
    @SerializedName("text")
    public String mText;
    @SerializedName("kind")
    public int mKind;
    @SerializedName("fatherid")
    public int mFatherid;
    /**
     * Kept as text; the sample shows 0001-01-01T00:00:00 here.
     */
    @SerializedName("createtime")
    public String mCreatetime;
    @SerializedName("isdefault")
    public int mIsdefault;
    @SerializedName("groupid")
    public int mGroupid;
}
