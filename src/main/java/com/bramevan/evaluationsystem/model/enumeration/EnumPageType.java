/*
 * Three add-page kinds; only constant names and ordinals carry meaning.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumPageType {
    addOccupation, // 管理员管理界面添加
    addDeskPlace, // 桌位布局界面添加
    addProject
}
