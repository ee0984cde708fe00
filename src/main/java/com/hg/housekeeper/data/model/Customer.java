/*
 * Customer profile read from JSON, with each field bound to a key by @SerializedName except
 * mCarNo. Custom fields come as CustomerDetail.Column items. Implementing Serializable lets a
 * whole object be passed where Java serialization is used. getBrithday gives the birthday text
 * reduced to a date.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class Customer extends BaseInfo implements Serializable {
    @SerializedName("Mobile")
    public String mMobile;
    @SerializedName("Sex")
    public int mSex;
    @SerializedName("Followed")
    public int mFollowed;
    @SerializedName("Remark")
    public String mRemark;
    @SerializedName("Brithday")
    public String mBrithday;
    @SerializedName("Source")
    public int mSource;
    @SerializedName("SourceName")
    public String mSourceName;
    @SerializedName("Name")
    public String mName;
    @SerializedName("ID")
    public int ID;
    @SerializedName("CustomerType")
    public int mCustomerType;
    @SerializedName("CustomerTypeName")
    public String mCustomerTypeName;
    @SerializedName("MaxAmount")
    public String mMaxAmount;
    @SerializedName("ManageName")
    public String mManageName;
    @SerializedName("ManageID")
    public String mManageId;
    @SerializedName("NameCode")
    public String mNameCode;
    @SerializedName("Company")
    public String mCompany;
    @SerializedName("CustomerAddress")
    public String mCustomerAddress;
    @SerializedName("IsGuDong")
    public int mIsGudong;
    @SerializedName("OpenID")
    public String mOpenID;
    @SerializedName("WeiXinHeadImg")
    public String mWeiXinHeadImg;
    @SerializedName("WeiXin")
    public String mWeiXin;
    @SerializedName("OtherImage")
    public String mOtherImage;
    /**
     * Custom fields use the Column type nested in CustomerDetail, the same type CustomerCar uses.
     */
    @SerializedName("Columns")
    public List<CustomerDetail.Column> mColumns;
    @SerializedName("DrivingLicenseImage")
    public String mDrivingLicenseImage;
    @SerializedName("mWeiXinImage")
    public String mWeiXinImage;
    public String mCarNo;

    public String getBrithday(){
        String date = mBrithday;
        try {
            // The stored text is parsed to milliseconds and formatted with yyyy-MM-dd, so only
            // year, month and day remain, for example 1990-05-12. If parsing or formatting throws,
            // the exception is swallowed and the raw mBrithday is returned unchanged.
            date = TimeUtils.millis2String(TimeUtils.string2Millis(mBrithday),"yyyy-MM-dd");
        } catch (Exception e) {
        }
        return date;
    }
}
