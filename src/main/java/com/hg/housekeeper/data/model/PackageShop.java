/*
 * Gson target for one product line with thirty-seven fields covering ids, pricing, stock,
 * dispatch, picking and construction data. The numeric-looking values are split between types:
 * Sum, Mlong, BeforeDiscount and Discount are doubles, while Price, SplitAmount and Num are
 * strings, so callers must parse the string ones before doing arithmetic.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class PackageShop extends BaseInfo {
    @SerializedName("GuiGe")
    public String mGuiGe;
    @SerializedName("ID")
    public int mID;
    @SerializedName("InspectID")
    public String mInspectID;
    @SerializedName("Sum")
    public double mSum;
    @SerializedName("Price")
    public String mPrice;
    @SerializedName("State")
    public int mState;
    @SerializedName("SplitAmount")
    public String mSplitAmount;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map, list,
     * string, number or boolean, and callers must check its runtime type.
     */
    @SerializedName("Operation")
    public Object mOperation;
    @SerializedName("EditState")
    public String mEditState;
    @SerializedName("Unit")
    public String mUnit;
    @SerializedName("ShopCode")
    public String mShopCode;
    @SerializedName("SaleName")
    public String mSaleName;
    @SerializedName("Mark")
    public String mMark;
    @SerializedName("ProductID")
    public int mProductID;
    @SerializedName("Guid")
    public String mGuid;

    @SerializedName("Returnvisit")
    public String mReturnvisit;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("DispatchOrder")
    public String mDispatchOrder;
    @SerializedName("SaleID")
    public String mSaleID;
    /**
     * Selected, IsDispatch and IsPicking are ints rather than booleans, so the JSON must send
     * numbers for them.
     */
    @SerializedName("Selected")
    public int mSelected;
    @SerializedName("IsDispatch")
    public int mIsDispatch;
    @SerializedName("CangkuID")
    public String mCangkuID;
    @SerializedName("StockNum")
    public int mStockNum;
    @SerializedName("IsPicking")
    public int mIsPicking;
    @SerializedName("Construction")
    public String mConstruction;
    @SerializedName("ConstructionID")
    public String mConstructionID;
    @SerializedName("Num")
    public String mNum;
    @SerializedName("PackageID")
    public String mPackageID;
    @SerializedName("Package")
    public String mPackage;
    @SerializedName("ProductName")
    public String mProductName;
    @SerializedName("Mlong")
    public double mMlong;
    @SerializedName("BeforeDiscount")
    public double mBeforeDiscount;
    @SerializedName("Discount")
    public double mDiscount;
    @SerializedName("Assortment")
    public int mAssortment;
    @SerializedName("OriginalId")
    public int mOriginalId;
    @SerializedName("CommodityType")
    public int mCommodityType;
    @SerializedName("Account")
    public int mAccount;
}
