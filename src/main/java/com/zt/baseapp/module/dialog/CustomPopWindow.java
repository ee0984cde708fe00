package com.zt.baseapp.module.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window made with {@link PopupWindowBuilder}: it takes the focus and closes on a touch
 * outside it or on back. After {@link #setBackgroundAlpha(boolean) setBackgroundAlpha(true)} it
 * dims the activity behind it while shown.
 */
public class CustomPopWindow {

    /** Alpha of the activity window while a dimming popup is shown. */
    private static final float DIM_ALPHA = 0.7f;

    private final PopupWindow mPopupWindow;
    private final Context mContext;
    private boolean mDimBackground;
    private boolean mDimmed;

    private CustomPopWindow(PopupWindowBuilder builder) {
        mContext = builder.mContext;
        // A size of 0 counts as unset and becomes WRAP_CONTENT, so a zero-size popup cannot be
        // asked for.
        int width = builder.mWidth != 0 ? builder.mWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = builder.mHeight != 0 ? builder.mHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A focusable popup gets the back key and closes on it.
        mPopupWindow = new PopupWindow(builder.mContentView, width, height, true);
        // A background is what lets a touch outside close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (builder.mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(builder.mAnimationStyle);
        }
        PopupWindow.OnDismissListener onDismissListener = builder.mOnDismissListener;
        // The activity is restored only if this popup dimmed it, and that happens before the
        // caller's listener runs.
        mPopupWindow.setOnDismissListener(() -> {
            if (mDimmed) {
                mDimmed = false;
                setWindowAlpha(1f);
            }
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    /**
     * Whether showing the popup dims the activity behind it (off by default); the activity is
     * restored when the popup is dismissed.
     */
    public CustomPopWindow setBackgroundAlpha(boolean dim) {
        mDimBackground = dim;
        return this;
    }

    /** Shows the popup right below {@code anchor}. */
    public CustomPopWindow showAsDropDown(View anchor) {
        return showAsDropDown(anchor, 0, 0);
    }

    /** Shows the popup below {@code anchor}, moved by the offsets in pixels. */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // The activity is dimmed only on a first show, not when a showing popup is moved again.
        // mDimmed is false when the context is not an activity, so dismissing never touches a
        // window that was not changed.
        if (mDimBackground && !mPopupWindow.isShowing()) {
            mDimmed = setWindowAlpha(DIM_ALPHA);
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    /**
     * Does nothing when the popup is not showing. The dismiss listener, and with it the restore of
     * the activity alpha, runs only through here or a user dismiss.
     */
    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** Sets the alpha of the activity window; false when the context is not an activity. */
    private boolean setWindowAlpha(float alpha) {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Skips setAttributes when the window already has this alpha.
        if (params.alpha != alpha) {
            params.alpha = alpha;
            window.setAttributes(params);
        }
        return true;
    }

    /**
     * Collects the content view, size, animation and dismiss listener. create() checks that a view
     * was set.
     */
    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        private int mWidth;
        private int mHeight;
        private int mAnimationStyle;
        private PopupWindow.OnDismissListener mOnDismissListener;

        /**
         * The popup takes its context from the content view; {@code context} is the screen's, whose
         * window is dimmed when {@link CustomPopWindow#setBackgroundAlpha(boolean)} asks for it.
         */
        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        /** Width and height in pixels, or the MATCH_PARENT / WRAP_CONTENT constants. */
        public PopupWindowBuilder size(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            // A popup without content is refused at build time rather than on first show.
            if (mContentView == null) {
                throw new IllegalStateException("setView must be called before create");
            }
            return new CustomPopWindow(this);
        }
    }
}
