/*
 * Customer model that is both a Gson target and a DBBaseModel row, adding a masked view of the
 * mobile number.
 */
package com.hg.housekeeper.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.hg.housekeeper.db.DBBaseModel;

public class CustomerInfo extends DBBaseModel {

    /**
     * ID : 1064
     * CarCode : 车牌1
     */

    @SerializedName("RealName")
    public String mRealName;

    @SerializedName("Name")
    public String mName;

    @SerializedName("ID")
    public int mId;

    @SerializedName("Mobile")
    public String mMobile;

    @SerializedName("CarCode")
    public String mCarCode;

    /**
     * Keeps the first three characters and appends eight asterisks whatever the length, so
     * 12345678901 gives 123********. Null, empty or three-character values are returned as they
     * are.
     */
    public String getFormatMobile() {
        if (!TextUtils.isEmpty(mMobile) && mMobile.length() > 3) {
            return mMobile.substring(0, 3) + "********";
        }
        return mMobile;
    }
}
