/*
 * Gson target for summary values. Every figure is a string except TotalContacts, an int that reads
 * as 0 when the key is absent.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class HolderSummary extends BaseInfo {

    @SerializedName("ShopProfit")
    public String mShopProfit;  //车主商品毛利
    @SerializedName("TotalFanLiScore")
    public String mTotalFanLiScore; //返利积分
    @SerializedName("TotalSaleAmount")
    public String mTotalSaleAmount; //车主卷值
    @SerializedName("SaleProportion")
    public String mSaleProportion;  //车主卷值占比
    /**
     * This is the only int field here, so the JSON must carry a number for it, not a formatted
     * string.
     */
    @SerializedName("TotalContacts")
    public int mTotalContacts;  //车主人数
    @SerializedName("FanLiProportion")
    public String mFanLiProportion; //返利积分占比
    @SerializedName("ShopProportion")
    public String mShopProportion;  //毛利占比

}
