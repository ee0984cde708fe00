/*
 * Integer codes for the mType of visit rows. The detail list uses the reminder codes to decide
 * when to show overdue dates, and ALL stands for every type.
 */
package com.hg.housekeeper.module.ui.affair;

import java.io.Serializable;

public class EventType implements Serializable {
    public static final int PROJECT_REMIND = 0;//项目提醒
    public static final int BIRTHDAY_SALES = 1;//生日提醒
    public static final int CARD_EXPIRED = 2;//卡项过期
    public static final int NO_ENOUGH_MONEY = 3;//超期余额不足
    public static final int INSURANCE_REMIND = 4;//保险提醒
    public static final int AS_REMIND = 5;//售后提醒
    public static final int UPKEEY_REMIND = 9;//保养提醒
    public static final int ALL = -1;//全部
}
