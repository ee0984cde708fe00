/*
 * A two-level menu. The top entry holds an id, name, picture, parent id, visibility flag and CSS
 * type. Its children are ViewMode leaves, not further VideoMenuMode nodes, so the tree ends one
 * level down. This differs from the recursive VideoMenuInfo.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class VideoMenuMode extends BaseInfo {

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
    @SerializedName("cssType")
    public String mCssType;
    /**
     * Each element of the JSON children array becomes a ViewMode. A missing key leaves the list
     * null.
     */
    @SerializedName("children")
    public List<ViewMode> mChildren;

    /**
     * A leaf entry, filled by Gson from one element of children. It carries integer type,
     * visibility and source-type codes, a picture URL, an AppUrl string, an info text and a type
     * name.
     */
    public static class ViewMode extends BaseInfo {

        @SerializedName("ID")
        public int mID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("Type")
        public int mType;
        @SerializedName("IsShow")
        public int mIsShow;
        @SerializedName("SourceType")
        public int mSourceType;
        @SerializedName("PicUrl")
        public String mPicUrl;
        @SerializedName("AppUrl")
        public String mAppUrl;
        @SerializedName("Info")
        public String mInfo;
        @SerializedName("TypeName")
        public String mTypeName;
    }
}
