/*
 * Gson target that pairs a lower-case JSON name and id into one part record.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class OldPart extends BaseInfo {
    @SerializedName("name")
    public String mName;
    @SerializedName("id")
    public int mId;
}
