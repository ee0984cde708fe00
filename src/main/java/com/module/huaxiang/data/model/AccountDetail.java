/*
 * Plain data record of one account balance entry, with amounts and balances as doubles, ids and
 * dates as strings, and no logic.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * 账户提现详情
 */

public class AccountDetail extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String staffId;
    public int type;//	情况说明 0：提现1：奖励安排 2 转单
    public int billType;//关联单号类型
    public double amount;//	提现金额
    public double balance;
    public double begin;
    public double end;
    public double totalWithdrawals;
}
