/*
 * Gson payload of a work order. It holds the order and customer ids, kind and version, and the
 * attachment, description and product lists, plus the amount block, mileage, old-part handling,
 * member card, remark, promised pickup time, print signature and car-wash type.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class BillInfo extends BaseInfo {
    /**
     * 公共部分
     */
    @SerializedName("orderid")
    public String mOrderid;
    /**
     * 公共部分
     */
    @SerializedName("customerid")
    public int mCustomerid;
    /**
     * Defaults such as kind 1, version 1 and repair category 0 stay in place only when the JSON
     * lacks the key. They apply because Gson builds this class through its no-arg constructor,
     * which runs the field initializers.
     */
    @SerializedName("kind")
    public int mKind = 1;
    /**
     * 工单版本
     */
    @SerializedName("billversion")
    public int mBillversion = 1;
    /**
     * 工单附件列表（语音，图片，视频）
     */
    @SerializedName("filelist")
    public List<BillFileBean> mBillFileBeen;
    @SerializedName("repaircategory")
    public int mRepaircategory = 0;
    @SerializedName("describe")
    public List<BillDescribe> mBillDescribes;
    @SerializedName("detailed")
    public List<BillProduct> mProducts;
    @SerializedName("amountdetail")
    public AmountDetail mAmountDetail;
    @SerializedName("themileage")//里程数
    public int mThemileage;
    @SerializedName("oldparts")//是否需要保留旧件
    public int mOldparts;
    @SerializedName("oldpartsname")
    public String mmOldpartsName;
    @SerializedName("oiltable")
    public String mOiltable;
    /**
     * 会员卡
     */
    @SerializedName("customercardid")
    public int mCustomercardid;
    /**
     * 工单备注
     */
    @SerializedName("remark")
    public String mRemark;

    /**
     * 承诺取车时间
     */
    @SerializedName("makespan")
    public long mMakespan;

    /**
     * Car-wash type is sent both as an int code and as a display name.
     */
    @SerializedName("printsignature")
    public String mPrintSignature;
    @SerializedName("carwashtype")
    public int mCarwashtype;
    @SerializedName("carwashtypename")
    public String mCarwashtypeName;
}
