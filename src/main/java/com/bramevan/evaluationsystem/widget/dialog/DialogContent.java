package com.bramevan.evaluationsystem.widget.dialog;

import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Texts and colours of a two-button remind dialog. Inside RemindDialog_evl the simple name
 * DialogContent means the inherited BaseDialog.DialogContent, so this class extends it: either
 * kind can be passed to RemindDialog_evl.show.
 */
public class DialogContent extends BaseDialog.DialogContent {

    public DialogContent(String strLeft, String strRight) {
        // Hands both button texts to BaseDialog.DialogContent and adds no state of its own.
        super(strLeft, strRight);
    }
}
