package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

/**
 * One marketing activity (抽奖活动). The report lists fill the counts; the staff lists fill
 * qrCodeUrl, the staff member's QR code for the activity.
 */
public class Activity_hx extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String merchantId;
    public String storeId;
    public String name;
    public String beginDate;//开始时间
    public String endDate;//结束时间
    public String remarks;
    public String qrCodeUrl;//员工活动二维码
    public String totalManCount;//报名人数
    public String totalReplaceCount;//代客人数
    public String intentionCount;//意向客户数
    public String conversionCount;//回访转化数
    /**
     * Local selection flag of the pick lists; the server does not send it.
     */
    public boolean checked;

    /**
     * The period as "begin ~ end", the date part (first 10 characters) of each; empty when the
     * activity has no dates, as the "all activities" entry.
     */
    public String getPeriod() {
        // With only one date, the other side stays empty, giving "begin ~ " or " ~ end".
        if (beginDate == null && endDate == null) {
            return "";
        }
        return day(beginDate) + " ~ " + day(endDate);
    }

    private static String day(String date) {
        if (date == null) {
            return "";
        }
        // A date with a time keeps only its first 10 characters; shorter strings are used as they
        // are.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
