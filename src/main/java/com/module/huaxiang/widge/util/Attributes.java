/*
 * Defines the Single and Multiple values returned and accepted as the swipe item manager's mode.
 */
package com.module.huaxiang.widge.util;

public class Attributes {
    public enum Mode{
        Single,
        Multiple;



    }
}
