/*
 * Pairs a coupon set id with the customers it concerns, each CouponUser holding a customer id and
 * an openId under its JSON key.
 */
package com.hg.housekeeper.data.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CouponSetInfo extends BaseInfo {
    @SerializedName("couponSetID")
    public int mCouponSetID;
    /**
     * A newly constructed object starts with an empty ArrayList, so CouponUser entries can be
     * appended without a null check.
     */
    @SerializedName("user")
    public List<CouponUser> mUser = new ArrayList<>();
    public static class CouponUser {
        @SerializedName("CustomerId")
        public int mCustomerId;
        @SerializedName("openId")
        public String mopenId;
        public CouponUser(int id,String openId){
            this.mCustomerId = id;
            this.mopenId =openId;
        }
    }
}
