/*
 * Data record of one commission withdrawal request: the member and activity it concerns, the
 * activity's prize price and the requested commission.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 申请提现详情
 */

public class WithdrawDetail extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String number;//编号
    public String merchantId;//企业id
    public String userName;//客户名称
    public String memberId;//会员Id
    public String actId;//活动Id
    public String actName;//活动名称
    public double actPrice;//活动中奖价格
    public double commission;//申请佣金
    public Member member;
    public User user;
}
