/*
 * Gson model for an area entry with the same id, name and int isDefault fields as CarArea, plus a
 * province name string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CarAreas extends BaseInfo {

    /**
     * id : 356
     * name : 北京
     * isDefault : 0
     * province : 直辖市
     */

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("isDefault")
    public int mIsDefault;
    @SerializedName("province")
    public String mProvince;

}
