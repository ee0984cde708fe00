package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

/**
 * Centred dialog with a body from the subclass above a 取消 / 确定 button row. Either button
 * closes the dialog, then calls its listener (setOnDialogLeftListener / setOnDialogRightListener).
 */
public abstract class CommonDialog extends BaseDialog {

    protected CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The subclass body goes inside flDialogContent, above the button row.
        View content = inflater.inflate(R.layout.dialog_common, null);
        FrameLayout flDialogContent = (FrameLayout) content.findViewById(R.id.flDialogContent);
        // The body is made here, before initView, so getDialogContentView runs first.
        flDialogContent.addView(getDialogContentView(inflater));
        return content;
    }

    @Override
    protected void initView(View content) {
        content.findViewById(R.id.tvLeft).setOnClickListener(v -> {
            // Closed before the listener runs. A null listener only closes.
            dismiss();
            if (mOnDialogLeftListener != null)
                mOnDialogLeftListener.click();
        });
        content.findViewById(R.id.tvRight).setOnClickListener(v -> {
            dismiss();
            if (mOnDialogRightListener != null)
                mOnDialogRightListener.click();
        });
        FrameLayout flDialogContent = (FrameLayout) content.findViewById(R.id.flDialogContent);
        // Child 0 is the body added in getContentView only while the layout's flDialogContent
        // starts out empty.
        initDialogContentView(flDialogContent.getChildAt(0));
    }

    /** The body shown above the buttons. */
    protected abstract View getDialogContentView(LayoutInflater inflater);

    /** Sets up the body returned by {@link #getDialogContentView(LayoutInflater)}. */
    protected abstract void initDialogContentView(View dialogContentView);
}
