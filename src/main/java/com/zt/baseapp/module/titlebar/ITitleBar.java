package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * One kind of title bar: its layout and how a {@link TitleBarBuilder} is applied to it.
 * Implementations need a public no-argument constructor; {@link BaseTitleBar} creates them.
 */
public interface ITitleBar {

    /** The layout inflated as the title bar view. */
    @LayoutRes
    int getTitleLayout();

    /** Fills the inflated title bar view from the builder. */
    void initTitleView(Activity activity, ViewGroup titleContainer, TitleBarBuilder titleBarBuild);
}
