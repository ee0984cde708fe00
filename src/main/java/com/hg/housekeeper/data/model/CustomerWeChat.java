/*
 * Gson model of a WeChat binding: the id read from the opendId key, and the nickname.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CustomerWeChat extends BaseInfo {

    @SerializedName("opendId")
    public String opendId;

    @SerializedName("nickname")
    public String nickname;
}
