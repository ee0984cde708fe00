/*
 * Enumerates the event types, each pairing the server's numeric type id with a display label taken
 * from a string resource. getEventType turns a server id into a constant: both 0 and 9 give
 * PROJECT, and any id without a case, such as 7, falls back to ALL. Labels are resolved once, when
 * the enum class initializes, so AppContext must be ready before the first use of any constant.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.support.annotation.StringRes;

import com.hg.housekeeper.R;
import com.zt.baseapp.utils.AppContext;

import java.io.Serializable;

//T_Event_Type   1:生日   2:过期流失  3:余额不足 4：保险 5：年检
public enum EventType implements Serializable {

    ALL(-1, R.string.event_all), //全部
    PROJECT(0, R.string.event_project), //项目
    BIRTHDAY(1, R.string.event_birthday), //生日
    INSURANCE(4, R.string.event_insurance), //保险
    NIANJIAN(5, R.string.event_nianjian), //年检
    EXPIRE(2, R.string.event_expire), //过期流失
    BALANCE(3, R.string.event_balance),//余额不足
    ;

    public static EventType getEventType(int id) {
        EventType type = ALL;
        switch (id) {
            case -1:
                type = ALL;
                break;
            case 0:
            case 9:
                type = PROJECT;
                break;
            case 1:
                type = BIRTHDAY;
                break;
            case 2:
                type = EXPIRE;
                break;
            case 3:
                type = BALANCE;
                break;
            case 4:
                type = INSURANCE;
                break;
            case 5:
                type = NIANJIAN;
                break;
        }
        return type;
    }

    public String describe;
    public int value;

    EventType(int value, @StringRes int resId) {
        this.value = value;
        this.describe = AppContext.getString(resId);
    }
}
