/*
 * Serializable base for model objects, carrying an optional success hint message that subclasses
 * or callers may set.
 */
package com.zt.baseapp.model;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable{
    private String successHintMsg;//成功时提示语

    public void setSuccessHintMsg(String successHintMsg) {
        this.successHintMsg = successHintMsg;
    }

    public String getSuccessHintMsg() {
        return successHintMsg;
    }
}
