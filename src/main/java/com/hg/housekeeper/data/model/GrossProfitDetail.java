/*
 * Gson target for one typed detail row. Every value, including the growth ratio, stays a string,
 * so callers parse or display it as received.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class GrossProfitDetail extends BaseInfo {

    @SerializedName("MaoLi")
    public String mMaoLi;   //毛利
    @SerializedName("ShopCost")
    public String mShopCost;    //商品成本
    @SerializedName("Performance")
    public String mPerformance;     //业绩
    @SerializedName("TypeName")
    public String mTypeName;    //类型名称
    @SerializedName("MaoLiGrowthBiLi")
    public String mMaoLiGrowthBiLi; //毛利涨幅比例

}
