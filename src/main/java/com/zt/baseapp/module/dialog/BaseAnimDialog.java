package com.zt.baseapp.module.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zt.baseapp.R;

/**
 * Bottom sheet: a {@link BaseDialog} as wide as the screen at its bottom edge, which slides up when
 * shown and down when closed.
 */
public abstract class BaseAnimDialog extends BaseDialog {

    public BaseAnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupWindow(Window window) {
        // The window's current attributes, changed and written back; the changes take effect only
        // through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.ZtDialogSlideBottom);
    }
}
