/*
 * Data record of a prospective customer for an activity, with payment status, invitation count and
 * amount.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class IntentionCustomer extends BaseInfo {

    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String actId;
    public String actName;
    public String merchantId;
    public String memberId;
    public String memberName;
    public String number;
    public String phone;
    public String isAward;
    public int payStatus;
    public int replaceTime;//邀约次数
    public int replaced;
    public double money;
    /**
     * user and member have package access, unlike the public fields, so only code in this package
     * can read them directly.
     */
    User user;
    Member member;
}
