package com.zt.baseapp.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zt.baseapp.R;

/**
 * Centred dialog whose content a subclass supplies in {@link #getContentView(LayoutInflater)} and
 * sets up in {@link #initView(View)}. Both run when the dialog is first shown, so fields set
 * between construction and {@link #show()} are ready there. Left and right button listeners are
 * kept for subclasses that have such buttons.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected OnDialogClickListener mOnDialogLeftListener;
    protected OnDialogClickListener mOnDialogRightListener;

    /**
     * Touching outside the dialog closes it.
     */
    public BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * @param isOutside whether a touch outside the dialog closes it
     */
    public BaseDialog(Context context, boolean isOutside) {
        super(context, R.style.ZtDialog);
        mContext = context;
        // A window feature has to be requested before any content is set, so this is done here,
        // ahead of the setContentView call in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(isOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once, on the first show. initView gets the view before it becomes the dialog's
        // content, so subclasses find children on it rather than through the dialog.
        View content = getContentView(LayoutInflater.from(getContext()));
        initView(content);
        setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Window attributes are applied after the content is set, so they hold for this content.
        Window window = getWindow();
        if (window != null) {
            setupWindow(window);
        }
    }

    /** Centred, 80% of the screen width, as high as the content. */
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is truncated. For example, a 1080 px wide screen gives 864 px.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Called once per dialog, from onCreate. The returned view is laid out full width and as high
     * as its content.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    protected abstract void initView(View content);

    public BaseDialog setOnDialogLeftListener(OnDialogClickListener onDialogLeftListener) {
        mOnDialogLeftListener = onDialogLeftListener;
        return this;
    }

    public BaseDialog setOnDialogRightListener(OnDialogClickListener onDialogRightListener) {
        mOnDialogRightListener = onDialogRightListener;
        return this;
    }

    /** A tap on one of the dialog's buttons. */
    public interface OnDialogClickListener {
        void click();
    }

    /**
     * Texts and colours of a prompt: title, message, and the left and right buttons. The colours
     * are colour values (not resource ids); the buttons default to 取消 and 确定.
     */
    public static class DialogContent {
        public String strTitle;
        public String strContent;
        public String strLeft;
        public String strRight;
        public int leftColor = 0xFF676767;
        public int rightColor = 0xFF2E76EC;

        public DialogContent() {
            this("取消", "确定");
        }

        public DialogContent(String strLeft, String strRight) {
            this.strLeft = strLeft;
            this.strRight = strRight;
        }

        public DialogContent setTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public DialogContent setContent(String strContent) {
            this.strContent = strContent;
            return this;
        }
    }
}
