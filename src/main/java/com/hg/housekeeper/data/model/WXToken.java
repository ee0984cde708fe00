/*
 * Gson model holding a single access token string from the AccessToken key.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WXToken extends BaseInfo {

    @SerializedName("AccessToken")
    public String mAccessToken;
}
