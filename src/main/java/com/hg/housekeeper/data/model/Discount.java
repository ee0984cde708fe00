/*
 * Gson model in which card price and discount are kept as text, while mindis is parsed directly
 * into a double.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Discount extends BaseInfo {
    /**
     * cardprice : 58
     * discount : 7
     * mindis : 0.58
     */

    @SerializedName("cardprice")
    public String mCardprice;

    @SerializedName("discount")
    public String mDiscount;

    @SerializedName("mindis")
    public double mMindis;


}
