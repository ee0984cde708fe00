/*
 * Affair states, each with a numeric code sent to the visit-list request and a display title. The
 * codes are 0, 1, 3 and 4.
 */
package com.hg.housekeeper.module.ui.affair;

import java.io.Serializable;

public enum AffairType implements Serializable {
    UNHANDLED(0,"待回访"),

    HANDLED(1,"已回访"),

    OVERDUE(3,"已逾期"),

    INVALID(4,"已失效");

    public int value;
    public String title;
    AffairType(int value, String titleRes){
        this.value = value;
        this.title = titleRes;
    }
}
