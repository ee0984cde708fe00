package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * An intention customer's record with its draw and replacement history.
 */
public class IntentionDetail extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String actId;
    public String actName;
    public String merchantId;
    public String memberId;
    public String memberName;
    public String number;//流水号
    public String phone;
    public String licensePlate;//号牌号码
    public String awardName;//中奖名称
    public double money;//支付金额
    public int replaceTime;//邀约次数
    public int replaced;//已代客次数
    /**
     * History of the record as sent with getHxDetail, next to replaceTime and replaced, its
     * counts.
     */
    public List<History> historyList;
}
