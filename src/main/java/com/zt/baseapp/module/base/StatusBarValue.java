package com.zt.baseapp.module.base;

import android.support.annotation.ColorRes;

import com.zt.baseapp.R;

/**
 * How an activity treats the status bar: its colour, and where the content starts.
 * Defaults: {@link LayoutMode#BELOW_TITLE_BAR} and colorPrimary.
 */
public class StatusBarValue {

    /** Where the top of the content is. */
    public enum LayoutMode {
        /** At the top of the screen, under the (coloured) status bar. */
        FULLSCREEN,
        /** Right below the status bar; a title bar lies over the content. */
        BELOW_STATE_BAR,
        /** Below the title bar (below the status bar when there is no title bar). */
        BELOW_TITLE_BAR
    }

    /**
     * Anything but BELOW_TITLE_BAR leaves the title bar over the content; only FULLSCREEN draws
     * under the status bar.
     */
    private LayoutMode mLayoutMode = LayoutMode.BELOW_TITLE_BAR;
    /**
     * A colour resource id, not a colour value; resolved with ContextCompat.getColor when applied.
     */
    @ColorRes
    private int mStatusBarColor = R.color.colorPrimary;

    public StatusBarValue setLayoutMode(LayoutMode layoutMode) {
        mLayoutMode = layoutMode;
        return this;
    }

    public LayoutMode getLayoutMode() {
        return mLayoutMode;
    }

    public StatusBarValue setStatusBarColor(@ColorRes int statusBarColor) {
        mStatusBarColor = statusBarColor;
        return this;
    }

    @ColorRes
    public int getStatusBarColor() {
        return mStatusBarColor;
    }
}
