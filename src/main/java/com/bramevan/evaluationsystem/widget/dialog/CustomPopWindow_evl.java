package com.bramevan.evaluationsystem.widget.dialog;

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
 * A PopupWindow built with {@link PopupWindowBuilder}: it closes on a touch outside it and, unless
 * {@link #setBackgroundAlpha(boolean)} turned it off, dims the activity behind it while shown.
 */
public class CustomPopWindow_evl {

    /** Alpha of the activity window while a dimming popup is shown. */
    private static final float DIM_ALPHA = 0.7f;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 keeps the default animation of PopupWindow.
     */
    private int mAnimationStyle = -1;
    private boolean mDimBackground = true;

    private CustomPopWindow_evl(Context context) {
        mContext = context;
    }

    private CustomPopWindow_evl build() {
        // focusable true lets the popup take focus, so back closes it first.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        // A non-null background lets outside touches dismiss the popup on older platforms.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // Every dismissal, outside touches and back included, restores full alpha, even when
        // dimming was off.
        mPopupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
        return this;
    }

    /** Whether showing this popup dims the activity behind it. */
    public void setBackgroundAlpha(boolean dim) {
        // Read only when shown, so it can still change after create.
        mDimBackground = dim;
    }

    /** Shows the popup below the anchor view. */
    public CustomPopWindow_evl showAsDropDown(View anchor) {
        // Nothing happens before create or while already showing, so dimming is never applied
        // twice.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            if (mDimBackground) {
                setWindowAlpha(DIM_ALPHA);
            }
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        // A non-Activity context has no window to dim; the popup still shows.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Skips setAttributes when nothing changes, avoiding a needless window update.
        if (params.alpha == alpha) {
            return;
        }
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow_evl mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow_evl(context);
        }

        public PopupWindowBuilder setView(View contentView) {
            mWindow.mContentView = contentView;
            return this;
        }

        /** Width and height in pixels, or a LayoutParams constant such as WRAP_CONTENT. */
        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mWindow.mAnimationStyle = animationStyle;
            return this;
        }

        public CustomPopWindow_evl create() {
            // Each call builds a new PopupWindow on the same instance, replacing the earlier one.
            return mWindow.build();
        }
    }
}
