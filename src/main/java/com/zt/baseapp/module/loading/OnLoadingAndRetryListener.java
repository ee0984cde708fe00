package com.zt.baseapp.module.loading;

import android.view.View;

/**
 * What a {@link LoadingAndRetryManager} asks of its screen: the empty page layout, the set-up of
 * the retry and empty pages once they are made, and what a retry does.
 */
public interface OnLoadingAndRetryListener {

    /** Layout shown when there is no data. */
    int generateEmptyLayoutId();

    /** Called once, when the retry page has been inflated. */
    void setRetryEvent(View retryView);

    /** Called once, when the empty page has been inflated. */
    void setEmptyEvent(View emptyView);

    /** The user asked to load again from the retry page. */
    void onRetryClickListener();
}
