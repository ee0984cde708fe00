package com.hg.housekeeper.module.dialog;

import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Texts and colours of a remind dialog. Inside the dialogs of this package the simple name
 * DialogContent means the inherited BaseDialog.DialogContent; this class extends it, so either
 * kind can be passed to their show methods.
 */
public class DialogContent extends BaseDialog.DialogContent {

    /** Buttons 取消 and 确定. */
    public DialogContent() {
        super();
    }

    /**
     * Buttons with the given texts, e.g. 以后再说 and 立即升级.
     */
    public DialogContent(String strLeft, String strRight) {
        super(strLeft, strRight);
    }
}
