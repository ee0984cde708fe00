/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * state changes. An offset of 0 means EXPANDED, an offset whose size reaches the total scroll
 * range means COLLAPSED, and anything in between means IDLE.
 */
package com.hg.housekeeper.module.widge;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first callback mid-scroll reports nothing while one at offset 0 reports
     * EXPANDED. With a range of 300, offset -300 gives COLLAPSED and -120 gives IDLE.
     */
    private ScrollState mCurrentState = ScrollState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != ScrollState.EXPANDED) {
                onStateChanged(appBarLayout, ScrollState.EXPANDED);
            }
            mCurrentState = ScrollState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != ScrollState.COLLAPSED) {
                onStateChanged(appBarLayout, ScrollState.COLLAPSED);
            }
            mCurrentState = ScrollState.COLLAPSED;
        } else {
            if (mCurrentState != ScrollState.IDLE) {
                onStateChanged(appBarLayout, ScrollState.IDLE);
            }
            mCurrentState = ScrollState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);

    public enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
