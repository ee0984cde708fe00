package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds the title bar view described by a {@link TitleBarBuilder}. The view is not added
 * anywhere: the caller places it (BaseActivity above its content, or a toolbar of the layout).
 */
public class BaseTitleBar {

    private TitleBarBuilder mTitleBarBuild;
    private ViewGroup mTitleBarView;

    /**
     * Inflates a new view for the builder's title bar kind and fills it. Without a configured kind
     * there is no title bar view. Calling it again replaces the view.
     */
    public void attach(Activity activity, TitleBarBuilder titleBarBuild) {
        mTitleBarBuild = titleBarBuild;
        // Cleared first, so a call without a kind drops the previous view instead of keeping a
        // stale one.
        mTitleBarView = null;
        if (titleBarBuild == null || titleBarBuild.titleBarClass == null) {
            return;
        }
        ITitleBar titleBar = newTitleBar(titleBarBuild.titleBarClass);
        // Inflated against a throwaway parent so the root keeps its layout size.
        mTitleBarView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(titleBar.getTitleLayout(), new FrameLayout(activity), false);
        // The builder is applied once, here. Changing its fields later does not redraw the view,
        // except listeners, which are read at click time.
        titleBar.initTitleView(activity, mTitleBarView, titleBarBuild);
    }

    /** The title bar view, or null when none was configured. */
    public ViewGroup getTitleBarView() {
        return mTitleBarView;
    }

    public TitleBarBuilder getTitleBarBuild() {
        return mTitleBarBuild;
    }

    /**
     * A missing or inaccessible no-argument constructor is rethrown as IllegalArgumentException
     * naming the class.
     */
    private static ITitleBar newTitleBar(Class<? extends ITitleBar> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create title bar " + type.getName(), e);
        }
    }
}
