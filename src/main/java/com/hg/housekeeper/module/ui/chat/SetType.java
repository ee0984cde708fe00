/*
 * Pairs each conversation action with a dialog type (1 top, 2 delete) and an operation type (1
 * set, 2 unset).
 */
package com.hg.housekeeper.module.ui.chat;

import java.io.Serializable;

/**
 * 设置会话的删除和置顶
 */
public enum SetType  implements Serializable {
    /**
     * 第一个参数为dialogType,第二个参数为操作类型
     */
    SET_TOP(1, 1),
    UNSET_TOP(1, 2),
    SET_DELETE(2, 1),
    UNSET_DELETE(2, 2);

    public int dialogType;
    public int operateType;

    SetType(int dialogType, int operateType)
    {
        this.dialogType = dialogType;
        this.operateType = operateType;
    }
}
