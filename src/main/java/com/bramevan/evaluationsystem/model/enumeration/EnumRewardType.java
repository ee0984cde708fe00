/*
 * Pairs each reward filter with a numeric code from 0 to 2 and a lowercase key; both fields are
 * public and non-final.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumRewardType {
    ALL(0, "all"), EMP(1, "emp"), REFEMP(2, "refEmp");
    public int value;
    public String title;

    EnumRewardType(int value, String title) {
        this.value = value;
        this.title = title;
    }
}
