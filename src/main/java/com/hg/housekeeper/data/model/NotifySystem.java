/*
 * Gson target for a list of system messages plus a total count, where each InformListBean carries
 * a title, body text, a link and a creation time.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class NotifySystem extends BaseInfo {
    @SerializedName("TotalCount")
    public int mTotalCount;
    @SerializedName("InformList")
    public List<InformListBean> mInformList;

    public static class InformListBean extends BaseInfo {
        /**
         * Kept as a long, unlike the string times in the other models here.
         */
        @SerializedName("CreateTime")
        public long mCreateTime;
        @SerializedName("XWUrl")
        public String mXWUrl;
        @SerializedName("XWTitle")
        public String mXWTitle;
        @SerializedName("XWContent")
        public String mXWContent;
    }
}
