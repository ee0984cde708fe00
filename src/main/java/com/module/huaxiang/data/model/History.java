/*
 * Data record of one lottery draw entry: who drew, for which activity and order, whether it won,
 * and the redeem code details, with the nested User and Member records attached. Flags such as
 * isAward and codeStatus are strings, so any check on them must compare strings, not numbers or
 * booleans.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class History extends BaseInfo {
    /**
     * Defaults to false; every other field starts at null or zero until it is filled.
     */
    public boolean uploaded = false;
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String number;//流水号
    public String merchantId;//企业ID
    public String actId;//活动ID
    public String orderId;//订单编号
    public String memberId;//会员ID
    public String replaceMemberId;//代客人ID
    /**
     * Here "0" means a win and "1" means no win, which is the reverse of a usual true/false
     * reading.
     */
    public String isAward;//是否中奖 0是 1否
    public String awardId;//奖项在中奖历史表storeId当条0元奖项表id
    public String redeemCode;//兑换码
    public String codeStatus;//兑奖码使用状态：0，未使用 1，已使用
    public String redeemCodeUrl;//兑换码图片
    public int type;     //抽奖方式 0线上抽奖 1二维码抽奖 2线下邀约
    public double price;//中奖金额
    public String imgUrl;//中奖图
    public String awardName;//中奖名称
    public String ableTime;//使用期限
    /**
     * Decreases by one on each redemption, so a value of 0 means no redemptions are left.
     */
    public int awardNum;//中奖数量,兑换之后次数-1
    public String mobile;//手机抽奖的手机号
    public User user;
    public Member member;

    @Override
    public String toString() {
        // String fields are quoted and numbers and booleans are not, so a null string prints as
        // 'null' inside quotes, and user and member print through their own toString.
        return "History{" +
                "uploaded=" + uploaded +
                ", id='" + id + '\'' +
                ", isNewRecord='" + isNewRecord + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", number='" + number + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", actId='" + actId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", replaceMemberId='" + replaceMemberId + '\'' +
                ", isAward='" + isAward + '\'' +
                ", awardId='" + awardId + '\'' +
                ", redeemCode='" + redeemCode + '\'' +
                ", codeStatus='" + codeStatus + '\'' +
                ", redeemCodeUrl='" + redeemCodeUrl + '\'' +
                ", type=" + type +
                ", price=" + price +
                ", imgUrl='" + imgUrl + '\'' +
                ", awardName='" + awardName + '\'' +
                ", ableTime='" + ableTime + '\'' +
                ", awardNum=" + awardNum +
                ", mobile='" + mobile + '\'' +
                ", user=" + user +
                ", member=" + member +
                '}';
    }
}
