/*
 * Raw Event whose payload is a fixed string and whose message the caller supplies.
 */
package com.zt.baseapp.model;

public class ExistEvent extends Event{
    public ExistEvent(String message) {
        super("退出到登录界面", message);
    }
}
