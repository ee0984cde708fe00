/*
 * Two employee states, carrying no data beyond each constant's name and ordinal.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumEmployeeState {
    beOnTheJob, // 在职
    dimission, // 离职
}
