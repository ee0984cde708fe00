/*
 * A menu tree response. Gson reads the JSON array under the key ary into a list of VideoMenu
 * nodes, alongside a single image string.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VideoMenuInfo extends BaseInfo {
    @SerializedName("ary")
    public List<VideoMenu> menulist;
    @SerializedName("image")
    public String mImage;

    /**
     * A menu node that holds its parent id as a string and an integer visibility flag.
     */
    public static class VideoMenu extends BaseInfo {

        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("PicUrl")
        public String mPicUrl;
        @SerializedName("FatherID")
        public String mFatherID;
        @SerializedName("IsShow")
        public int mIsShow;
        /**
         * The node type is recursive: each node's children are VideoMenu again, so the tree can
         * nest to any depth. A node without a children key keeps a null list.
         */
        @SerializedName("children")
        public List<VideoMenu> mChildren;
        @SerializedName("cssType")
        public String mCssType;


    }
}
