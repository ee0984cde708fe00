/*
 * Two usage states, with no fields beyond name and ordinal.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumOccupationState {
    beingUsed, // 启用中
    stopUsed, // 已停用
}
