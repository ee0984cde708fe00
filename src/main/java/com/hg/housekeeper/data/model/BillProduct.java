/*
 * Gson model for one product or service line of a work order, extending Project with price,
 * quantity, discount, package, sales and construction fields. Helpers turn codes into display
 * text: getKindName reads mCommodityType, and getStateName reads the picking code for stock items
 * and the progress code for all others. compareTo orders lines by mCommodityType alone. The two id
 * helpers split '@'-joined strings into lists of integers and drop any piece that is not a number.
 */
package com.hg.housekeeper.data.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 产品
 */
public class BillProduct extends Project implements Comparable<BillProduct> {
    @SerializedName("ID")
    public int mID;
    @SerializedName("Mlong")
    public double mMlong;
    @SerializedName("ProductName")
    public String mProductName;
    @SerializedName("Sum")
    public double mSum;
    @SerializedName("Price")
    public double mPrice;
    @SerializedName("Num")
    public double mNum;
    @SerializedName("Unit")
    public String mUnit;
    @SerializedName("GuiGe")
    public String mGuiGe;
    @SerializedName("Discount")
    public double mDiscount;
    @SerializedName("BeforeDiscount")
    public double mBeforeDiscount;
    @SerializedName("IsDispatch")
    public int mIsDispatch;
    @SerializedName("IsPicking")
    public int mIsPicking;
    @SerializedName("DispatchOrder")
    public String mDispatchOrder;
    @SerializedName("CangkuID")
    public int mCangkuID;
    @SerializedName("Package")
    public int mPackage;
    @SerializedName("PackageID")
    public int mPackageID;
    @SerializedName("PackageSurplus")
    public double mPackageSurplus;
    @SerializedName("PackageUse")
    public double mPackageUse;
    @SerializedName("PackageEndTime")
    public String mPackageEndTime;
    @SerializedName("SaleID")
    public String mSaleID;
    @SerializedName("SaleName")
    public String mSaleName;
    @SerializedName("ConstructionID")
    public String mConstructionID;
    @SerializedName("Construction")
    public String mConstruction;
    @SerializedName("Guid")
    public String mGuid;
    @SerializedName("StockNum")
    public String mStockNum;
    @SerializedName("EditState")
    public String mEditState;
    @SerializedName("Assortment")
    public int mAssortment;
    @SerializedName("AssortmentName")
    public String mAssortmentName;
    @SerializedName("Account")
    public int mAccount;
    @SerializedName("AccountName")
    public String mAccountName;
    @SerializedName("InspectID")
    public String mInspectID;
    @SerializedName("Selected")
    public int mSelected;
    @SerializedName("ShopCode")
    public String mShopCode;
    @SerializedName("ProductID")
    public int mProductID;
    @SerializedName("Mark")
    public String mMark;
    @SerializedName("Minor")
    public String mMinor;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Operation")
    public Object mOperation;
    @SerializedName("CommodityType")
    public Integer mCommodityType;
    @SerializedName("State")
    public int mState;//进度状态
    @SerializedName("OriginalId")
    public int mOriginalId;
    @SerializedName("SplitAmount")
    public String mSplitAmount;

    public double mLowestDiscount;
    public String getKindName() {
        // Code 1 reads as a service item, 2 as a stock item, and any other value as an additional
        // item. mCommodityType is an Integer, so it is unboxed for each comparison.
        return mCommodityType == 1 ? "服务项目" : (mCommodityType == 2 ? "库存项目" : "附加项目");
    }

    /**
     * 状态：库存项目为领料状态，其他项目为施工状态
     */
    public String getStateName() {
        // The default label "not started" is kept when a progress code falls outside 0 to 11.
        String stateName = "未施工";
        // Stock items (type 2) report picking state: 0 means not picked, 1 picked, 9 settled, and
        // any other value also reads as not picked.
        if (mCommodityType == 2) {
            switch (mIsPicking) {
                case 0:
                    stateName = "未领料";
                    break;

                case 1:
                    stateName = "已领料";
                    break;

                case 9:
                    stateName = "已结算";
                    break;

                default:
                    stateName = "未领料";
                    break;

            }
        } else {
            // All other items report progress. Codes 0 to 11 map to labels that run from not
            // started, through work, final inspection, pause, waiting for parts, customer
            // authorisation, not dispatched and settled, to done and inspection paused.
            switch (mState) {
                case 0:
                    stateName = "未施工";
                    break;
                case 1:
                    stateName = "施工中";
                    break;
                case 2:
                    stateName = "施工结束(等待终检)";
                    break;
                case 3:
                    stateName = "终检中";
                    break;
                case 4:
                    stateName = "结束终检";
                    break;
                case 5:
                    stateName = "暂停";
                    break;
                case 6:
                    stateName = "等待配件";
                    break;
                case 7:
                    stateName = "客户授权";
                    break;
                case 8:
                    stateName = "未派工";
                    break;
                case 9:
                    stateName = "已结算";
                    break;
                case 10:
                    stateName = "完成";
                    break;
                case 11:
                    stateName = "暂停终检";
                    break;
            }
        }
        return stateName;
    }

    /**
     * 排序类别
     */
    @Override
    public int compareTo(@NonNull BillProduct another) {
        // Only the boxed commodity type is compared, so sorting groups lines by numeric type.
        // Lines of equal type compare as 0 and keep their order under a stable sort such as
        // Collections.sort.
        return mCommodityType.compareTo(another.mCommodityType);
    }

    public ArrayList<Integer> getConstructionIds() {
        ArrayList<Integer> ints = new ArrayList<>();
        // A null or empty string gives an empty list.
        if (!TextUtils.isEmpty(mConstructionID)) {
            // Ids are joined by '@'. For example, "3@x@7" gives [3, 7], because the piece that is
            // not a number is caught and skipped.
            String[] strings = mConstructionID.split("@");
            for (String string : strings) {
                try {
                    int index = Integer.parseInt(string);
                    ints.add(index);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return ints;
    }

    public ArrayList<Integer> getSellerIds() {
        ArrayList<Integer> ints = new ArrayList<>();
        if (!TextUtils.isEmpty(mSaleID)) {
            // Same parsing as getConstructionIds, applied to the seller ids.
            String[] strings = mSaleID.split("@");
            for (String string : strings) {
                try {
                    int index = Integer.parseInt(string);
                    ints.add(index);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return ints;
    }

    public boolean isPackageProduct() {
        // Only the value 1 marks a package line. Every other value, including the default 0,
        // counts as not a package.
        return mPackage == 1;
    }
}
