/*
 * One customer car read from JSON, each field bound to its key by @SerializedName, with custom
 * fields as CustomerDetail.Column items. Serializable lets the whole object travel where Java
 * serialization is used. The three date getters share one rule: the stored text is reparsed and
 * reduced to yyyy-MM-dd, and if that throws, the raw value is returned.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerCar extends BaseInfo implements Serializable {
    @SerializedName("CarType")
    public int mCarType;
    @SerializedName("CarTypeName")
    public String mCarTypeName;
    @SerializedName("CarCode")
    public String mCarCode;
    @SerializedName("CarColor")
    public String mCarColor;
    @SerializedName("CarEngine")
    public String mCarEngine;
    @SerializedName("FirstLiCheng")
    public String mFirstLiCheng;
    @SerializedName("BuyCarTime")
    public String mBuyCarTime;
    @SerializedName("CarFrame")
    public String mCarFrame;
    @SerializedName("Owner")
    public String mOwner;
    @SerializedName("CarCode_Area")
    public String mCarCode_Area;
    @SerializedName("OwnerAddress")
    public String mOwnerAddress;
    /**
     * A boxed Float, so the price can stay null when unset, where the int fields default to 0.
     */
    @SerializedName("CarExactPrice")
    public Float mCarExactPrice;
    @SerializedName("FactoryCode")
    public String mFactoryCode;
    @SerializedName("CarBrand")
    public int mCarBrand;
    @SerializedName("CarBrandName")
    public String mCarBrandName;
    @SerializedName("CarModel")
    public int mCarModel;
    @SerializedName("CarModelName")
    public String mCarModelName;
    @SerializedName("LastBaoYang")
    public String mLastBaoYang;
    @SerializedName("NianJianDate")
    public String mNianJianDate;
    @SerializedName("BaoXianGs")
    public String mBaoXianGs;
    @SerializedName("CarPaiLiang")
    public String mCarPaiLiang;
    @SerializedName("CarEngineNo")
    public String mCarEngineNo;
    /**
     * Uses the same Column type as Customer.mColumns.
     */
    @SerializedName("Columns")
    public List<CustomerDetail.Column> mColumns;
    @SerializedName("ID")
    public int ID;
    @SerializedName("InsuranceDate")
    public String mInsuranceDate;
    @SerializedName("OtherImage")
    public String mOtherImage;
    @SerializedName("VehicleLicenseImage")
    public String mVehicleLicenseImage;

    /**
     * 获取购车日期
     */
    public String getBuyCarTime() {
        String date = mBuyCarTime;
        try {
            // Parses to milliseconds, then formats as yyyy-MM-dd, for instance 2018-03-01; any
            // exception leaves the raw mBuyCarTime as the result.
            date = TimeUtils.millis2String(TimeUtils.string2Millis(mBuyCarTime), "yyyy-MM-dd");
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 年检日期
     */
    public String getNianJianDate() {
        String date = mNianJianDate;
        try {
            // Follows the same parse-and-format path as getBuyCarTime, falling back to the raw
            // mNianJianDate on any exception.
            date = TimeUtils.millis2String(TimeUtils.string2Millis(mNianJianDate), "yyyy-MM-dd");
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 获取保险日期
     */
    public String getInsuranceDate() {
        String date = mInsuranceDate;
        try {
            // On failure the exception is swallowed and the unformatted mInsuranceDate is
            // returned.
            date = TimeUtils.millis2String(TimeUtils.string2Millis(mInsuranceDate), "yyyy-MM-dd");
        } catch (Exception e) {
        }
        return date;
    }

}
