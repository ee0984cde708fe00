/*
 * Three record filter choices, with no fields beyond name and ordinal.
 */
package com.bramevan.evaluationsystem.model.enumeration;

public enum EnumRecodeState {
    all, evaluateRecode, relativeRecode
}
