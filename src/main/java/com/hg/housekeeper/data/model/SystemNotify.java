/*
 * Gson mapping of a system notice: a title and a URL, both kept as strings.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class SystemNotify extends BaseInfo {

    @SerializedName("XWTitle")
    public String mXWTitle;//通知标题
    @SerializedName("XWUrl")
    public String mXWUrl;//通知Url
}
