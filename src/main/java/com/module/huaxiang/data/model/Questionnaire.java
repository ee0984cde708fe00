/*
 * Data record of one questionnaire question for an activity, with the member's reply nested in
 * hxTopicMember.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class Questionnaire extends BaseInfo {
    public String id;
    public String isNewRecord;
    public String createDate;
    public String updateDate;
    public String actId;
    public String question;
    public int type;
    public String option;
    public String answer;
    public QuestionnaireMember hxTopicMember;
}
