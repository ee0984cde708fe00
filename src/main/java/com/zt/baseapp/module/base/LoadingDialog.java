package com.zt.baseapp.module.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner the base views show while a request runs, with an optional message below it; back
 * closes it, touches outside do not.
 */
final class LoadingDialog extends Dialog {

    private final TextView mMessage;

    LoadingDialog(Context context) {
        super(context);
        // Requested before setContentView, as window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        // White, as the window background is transparent and the text sits over the dimmed screen.
        mMessage.setTextColor(Color.WHITE);
        mMessage.setVisibility(View.GONE);
        content.addView(mMessage);
        setContentView(content);
        // Touches outside do not close it; back still cancels, the dialog being cancelable.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Transparent, so only the spinner and text show over the dim.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the message under the spinner; empty hides it. */
    void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
