/*
 * Gson target contrasting member and non-member figures. Amounts and ratios are strings, and order
 * counts are ints.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * 会员对比
 */
public class MemberContrast extends BaseInfo {

    @SerializedName("MemberOrderAmount")
    public String mMemberOrderAmount;   //会员金额
    @SerializedName("NotMemberOrderAmount")
    public String mNotMemberOrderAmount;    //非会员金额
    @SerializedName("NotMemberOrderCount")
    public int mNotMemberOrderCount; //非会员台次
    @SerializedName("TotalOrderCount")
    public int mTotalOrderCount; //总台次
    @SerializedName("MemberBiLi")
    public String mMemberBiLi;  //会员金额比例
    @SerializedName("NotMemberBiLi")
    public String mNotMemberBiLi;   //非会员金额比例
    /**
     * The keys MemberOrderBili and NotMemberOrderBili end in Bili with a lower-case l, unlike
     * MemberBiLi. Each SerializedName must match the server's spelling exactly, or the field stays
     * null.
     */
    @SerializedName("MemberOrderBili")
    public String mMemberOrderBili;   //会员台次比例
    @SerializedName("NotMemberOrderBili")
    public String mNotMemberOrderBili;   //非会员台次比例
    @SerializedName("MemberOrderCount")
    public int mMemberOrderCount;   //会员台次
    @SerializedName("TotalOrderAmount")
    public String mTotalOrderAmount;   //总金额
}
