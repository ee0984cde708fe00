/*
 * Data record of one return-visit opportunity: the member, activity and license plate details, the
 * user who handled it, and recordList holding the ReturnVisitRecord entries logged against it.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * 回访明细表
 */
public class ReturnVisitDetail extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String merchantId;//企业ID
    public String actId;//活动ID
    public String actName;//活动名称
    public String memberId;
    public String phone;//电话
    public String type;//english_member'因为会员重复该活动不可参与
    public String awardName;//已中奖项名称
    public String licensePlate;//号牌号码
    public User user;//谁操作
    public Member member;
    public List<ReturnVisitRecord> recordList;
}
