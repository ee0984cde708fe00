/*
 * Error body with errcode and errmsg; without @SerializedName, Gson matches keys to the field
 * names as written.
 */
package com.hg.housekeeper.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 描述：微信异常
 */
public class WXResponse extends BaseInfo {

    public int    errcode;
    public String errmsg;
}
