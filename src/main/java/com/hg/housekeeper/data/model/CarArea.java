/*
 * Gson model for an area choice with an id, a name and an isDefault flag stored as an int, such as
 * 1 in the sample.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CarArea extends BaseInfo {

    /**
     * id : 582
     * name : 中国
     * isDefault : 1
     */

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("isDefault")
    public int mIsDefault;

}
