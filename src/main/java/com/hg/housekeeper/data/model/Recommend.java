/*
 * Holds one reply of recommendation items parsed by Gson: the list key fills RecommendEntity rows,
 * and total is a separate integer from the server.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 推荐
 */
public class Recommend extends BaseInfo {
    /**
     * ID
     * Title
     * ImgUrl--图片
     * CompanyName 公司名称
     */

    @SerializedName("list")
    public List<RecommendEntity> listData;
    /**
     * Stays 0 when the reply has no total key.
     */
    @SerializedName("total")
    public int mTotal;

    /**
     * Declared as a non-static inner class, unlike the static nested classes in the sibling
     * models, so creating one by hand needs an enclosing Recommend instance.
     */
    public class RecommendEntity extends BaseInfo {

        /**
         * 标题
         */
        @SerializedName("Title")
        public String mTitle;
        /**
         * ID
         */
        @SerializedName("ID")
        public int mID;
        /**
         * 链接地址
         */
        @SerializedName("ChainingPath")
        public String mChainingPath;
        /**
         * 公司名称
         */
        @SerializedName("CompanyName")
        public String mCompanyName;
        /**
         * 图片
         */
        @SerializedName("ImgUrl")
        public String mImgUrl;
    }
}
