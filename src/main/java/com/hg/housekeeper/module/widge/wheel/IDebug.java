/*
 * Single-method contract for switching an implementing widget between debug and normal mode.
 */
package com.hg.housekeeper.module.widge.wheel;

public interface IDebug {
    /**
     * 设置是否是debug模式
     */
    public void setDebug(boolean debug);
}
