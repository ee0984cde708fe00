/*
 * Each time range keeps a lowercase key such as "year" in title and the Chinese label in content,
 * so title is the key and not the label.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumTimeType {
    ALL("all", "全部"),
    YEAR("year", "本年"),
    MONTH("month", "本月"),
    DAY("day", "本日");
    public String title;
    public String content;

    EnumTimeType(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
