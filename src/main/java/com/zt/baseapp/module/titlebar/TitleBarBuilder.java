package com.zt.baseapp.module.titlebar;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

/**
 * What a title bar shows: the {@link ITitleBar} kind chosen by {@link #config} plus texts, images,
 * colours and click listeners. The fields are read by the title bar implementations.
 */
public class TitleBarBuilder {

    private final Context mContext;

    /** The title bar kind; null means no title bar. */
    Class<? extends ITitleBar> titleBarClass;

    /**
     * Null shows an empty title.
     */
    public String title;
    /** Colour resource of the title, 0 keeps the layout's colour. */
    @ColorRes
    public int titleColor;
    /** Colour resource of the bar background, -1 keeps the layout's background. */
    @ColorRes
    public int background = -1;
    /** Drawable resources; 0 keeps the layout's image. */
    @DrawableRes
    public int leftImageRes;
    @DrawableRes
    public int rightImageRes;
    /** Small image beside the title. */
    @DrawableRes
    public int rightTitleImage;
    /** Text of the right-hand text button. */
    public String rightString;
    /** Colour resource of the right-hand text, 0 keeps the layout's colour. */
    @ColorRes
    public int rightColor;
    /** Horizontal padding of the title in pixels, 0 keeps the layout's padding. */
    public int paddingLeftRight;
    /** View visibility constants. */
    public int leftVisible = View.VISIBLE;
    /**
     * No setter changes it. While it is not VISIBLE, title clicks are ignored.
     */
    public int centerVisible = View.VISIBLE;
    /**
     * GONE by default, so the right image stays hidden until setRightImage.
     */
    public int rightVisible = View.GONE;

    /** Left click; when null the left button finishes the activity. */
    public View.OnClickListener onLeftClickListener;
    /**
     * Called on title clicks only while centerVisible is VISIBLE.
     */
    public View.OnClickListener onCenterClickListener;
    /**
     * SimpleTitleBar calls it for its text button, ImageTitleBar for its image button.
     */
    public View.OnClickListener onRightClickListener;
    /**
     * Only ImageTitleBar reads it.
     */
    public View.OnClickListener onRightTextClickListener;

    /**
     * The context is kept for the builder's lifetime.
     */
    public TitleBarBuilder(Context context) {
        mContext = context;
    }

    public TitleBarBuilder config(Class<? extends ITitleBar> titleBarClass) {
        this.titleBarClass = titleBarClass;
        return this;
    }

    /** The kind of the given title bar. */
    public TitleBarBuilder config(ITitleBar titleBar) {
        // Only the class is kept. BaseTitleBar makes a fresh instance, so any state on the
        // instance passed here is lost.
        return config(titleBar.getClass());
    }

    public TitleBarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarBuilder setTitle(@StringRes int title) {
        // Resolved at once, so the field holds the text, not the id.
        return setTitle(mContext.getString(title));
    }

    public TitleBarBuilder setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Passing -1 goes back to the layout's background, since -1 is the "unset" value.
     */
    public TitleBarBuilder setBackground(@ColorRes int background) {
        this.background = background;
        return this;
    }

    public TitleBarBuilder setLeftImage(@DrawableRes int leftImageRes) {
        this.leftImageRes = leftImageRes;
        return this;
    }

    public TitleBarBuilder setLeftVisible(boolean visible) {
        // false means GONE, so the hidden button takes no space.
        this.leftVisible = visible ? View.VISIBLE : View.GONE;
        return this;
    }

    /** Sets the right image and makes it visible. */
    public TitleBarBuilder setRightImage(@DrawableRes int rightImageRes) {
        this.rightImageRes = rightImageRes;
        // Shows the right image even for 0, which keeps the layout's image.
        this.rightVisible = View.VISIBLE;
        return this;
    }

    public TitleBarBuilder setRightText(String rightString) {
        this.rightString = rightString;
        return this;
    }

    public TitleBarBuilder setRightText(@StringRes int rightString) {
        return setRightText(mContext.getString(rightString));
    }

    public TitleBarBuilder setRightColor(@ColorRes int rightColor) {
        this.rightColor = rightColor;
        return this;
    }

    public TitleBarBuilder setOnLeftClickListener(View.OnClickListener listener) {
        this.onLeftClickListener = listener;
        return this;
    }

    public TitleBarBuilder setOnCenterClickListener(View.OnClickListener listener) {
        this.onCenterClickListener = listener;
        return this;
    }

    public TitleBarBuilder setOnRightClickListener(View.OnClickListener listener) {
        this.onRightClickListener = listener;
        return this;
    }

    public TitleBarBuilder setOnRightTextClickListener(View.OnClickListener listener) {
        this.onRightTextClickListener = listener;
        return this;
    }
}
