package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * Per-user permission flags; any key missing from the JSON leaves its flag false.
 */
public class UserPermission extends BaseInfo {
    /*IsOperateFj	bool	是否可操作附加项目
    IsOperateKc	bool	是否可操作库存配件
    IsOperateFw	bool	是否可操作服务项目
    IsEditFjPrice	bool	是否可编辑附加项目的价格
    IsEditKcPrice	bool	是否可编辑库存配件价格
    IsEditFwPrice	bool	是否可编辑服务项目的价格
    IsDividend	bool	0 店员，1 技师（技师分红）
	IsDemoUser	bool	是否是手机演示账号*/

    @SerializedName("IsOperateFj")
    public boolean mIsOperateFj;
    @SerializedName("IsOperateKc")
    public boolean mIsOperateKc;
    @SerializedName("IsOperateFw")
    public boolean mIsOperateFw;
    @SerializedName("IsEditFjPrice")
    public boolean mIsEditFjPrice;
    @SerializedName("IsEditKcPrice")
    public boolean mIsEditKcPrice;
    @SerializedName("IsEditFwPrice")
    public boolean mIsEditFwPrice;
    @SerializedName("IsDividend")
    public boolean mIsDividend;
    @SerializedName("IsDemoUser")
    public boolean mIsDemoUser;

    @SerializedName("CouponScan")
    public boolean mCouponScan;

    /**
     * The field name matches the JSON key "UpateCustomerInfo" as spelled.
     */
    @SerializedName("UpateCustomerInfo")
    public boolean UpateCustomerInfo;//是否可修改新客户信息

    /**
     * Chooses between the SupperWageDetail and SupperWageDetailOld commission layouts.
     */
    @SerializedName("IsNewTiCheng")
    public boolean mIsNewTiCheng;//员工提成是否新版
    @SerializedName("OpenID")
    public String mOpenId;//  员工提成需要
    @SerializedName("IsEditOrderCust")
    public boolean mIsEditOrderCust;//是否允许已预约客户修改
}
