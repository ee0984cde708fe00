package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swipe paging can be switched on and off (on by default); setCurrentItem always
 * works.
 */
public class ForbidScrollViewPager extends ViewPager {
    private boolean mScroll = true;

    public ForbidScrollViewPager(Context context) {
        super(context);
    }

    public ForbidScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False stops the user from paging by swiping.
     */
    public void setScroll(boolean scroll) {
        mScroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, this never intercepts, so children get every touch, and super is not
        // called.
        return mScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without super keeps swipes from moving pages. setCurrentItem does not go
        // through touch handling.
        return mScroll && super.onTouchEvent(ev);
    }
}
