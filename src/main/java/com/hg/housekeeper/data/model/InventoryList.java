/*
 * Gson target for an inventory reply: an Other block with totals and a HideCost flag, plus a
 * ShopList of Inventory rows.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 库存列表
 */
public class InventoryList extends BaseInfo {

    @SerializedName("Other")
    public Other mOther;     //其他信息
    @SerializedName("ShopList")
    public List<Inventory> mShopList;   //库存列表

    public static class Inventory extends BaseInfo {
        @SerializedName("ID")
        public int mID;
        @SerializedName("GroupID")
        public int mGroupID;
        @SerializedName("Name")
        public String mName;
        @SerializedName("NameCode")
        public String mNameCode;
        @SerializedName("CarType")
        public String mCarType;
        @SerializedName("GuiGe")
        public String mGuiGe;
        /**
         * Unit is read as an int, not as a text label.
         */
        @SerializedName("Unit")
        public int mUnit;
        @SerializedName("Price")
        public String mPrice;
        /**
         * The key TotalNum maps to a double here, while Other maps the same key to a string.
         */
        @SerializedName("TotalNum")
        public double mNumTotal;
        @SerializedName("ShopCost")
        public String mShopCost;    //每个商品的总价
        @SerializedName("ShopCode")
        public String mShopCode;
        @SerializedName("ShopType")
        public int mShopType;
        /**
         * Distribution and State are a boolean and an int, so absent keys give false and 0.
         */
        @SerializedName("Distribution")
        public boolean mDistribution;
        @SerializedName("State")
        public int mState;
        // 是否隐藏库存成本,需本地控制
        public boolean mHideCost = false;

        /**
         * IDRank is a plain int, so a missing key leaves 0.
         */
        @SerializedName("IDRank")
        public int mIDRank;

    }

    public static class Other extends BaseInfo {
        @SerializedName("TotalNum")
        public String mNumTotal;    //商品总数量
        @SerializedName("TotalSum")
        public String mCostTotal;   //商品总成本
        /**
         * TotalCount is an int, unlike the string totals beside it.
         */
        @SerializedName("TotalCount")
        public int mTotalCount;
        @SerializedName("HideCost")
        public boolean mHideCost;   //是否隐藏
    }
}
