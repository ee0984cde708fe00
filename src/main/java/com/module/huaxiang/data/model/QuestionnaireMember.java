/*
 * Data record of one member's answer to a questionnaire topic, with a numeric state.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class QuestionnaireMember extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String memberId;
    public String topicId;
    public String answer;
    public int state;
    public String actId;
}
