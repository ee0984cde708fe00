/*
 * Data record of an activity's report counts, each held as a string rather than a number.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Report extends BaseInfo {
    public String totalManCount;//活动总人数
    public String totalReplaceCount;//代客总人数
    public String conversionCount;//导流数量（未进店）
    public String intentionCount;//意向客户数量（进店未成交）

    @Override
    public String toString() {
        // Starts with the success hint message inherited from BaseInfo, followed by the four
        // counts.
        return "Report{" +
                "successHintMsg='" + getSuccessHintMsg()+
                "'totalManCount='" + totalManCount + '\'' +
                ", totalReplaceCount='" + totalReplaceCount + '\'' +
                ", conversionCount='" + conversionCount + '\'' +
                ", intentionCount='" + intentionCount + '\'' +
                '}';
    }
}
