/*
 * A FrameLayout that lets ViewDragHelper drag its last child horizontally between 0 and minus the
 * first child's width. Touches reach the helper only when there is a bottom view. DragCallback
 * clamps the movement, records the surface's left edge in mSurfaceLeft and snaps on release, while
 * computeScroll drives the settle animation frame by frame. Every position change ends in
 * updateState, which flips mOpen and notifies listeners only on a real open or closed transition.
 * onLayout reapplies mSurfaceLeft, because a fresh layout puts the surface back at 0.
 */
package com.module.huaxiang.widge;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides to the left to uncover a menu. It holds two children: the first is the
 * menu (bottom view), kept at the right edge; the last is the row itself (surface view). A drag
 * further than half the menu width, or a fling to the left, opens it; anything else closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    /**
     * Left edge of the surface: 0 when closed, minus the menu width when open.
     */
    private int mSurfaceLeft;
    /**
     * Changes only in updateState, at either end of travel; mid-drag it keeps the last end state.
     */
    private boolean mOpen;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public View getSurfaceView() {
        // The last child is drawn on top, so it is the surface that covers the menu.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public View getBottomView() {
        // With a single child that child is the surface, there is no menu, and nothing slides.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getMenuWidth() {
        View bottom = getBottomView();
        // Measured width, so 0 before the first measure; open() at that point stays at 0.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        moveTo(-getMenuWidth(), smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true while movement remains; computeScroll then carries it on.
        // Otherwise, or when not smooth, the surface jumps to the target.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Stops any running settle so it cannot pull the surface back after the jump.
            mDragHelper.abort();
            // offsetLeftAndRight takes a delta: a target of -120 from -40 moves it by -80.
            surface.offsetLeftAndRight(left - surface.getLeft());
            // Set here because a direct offset triggers no drag callback.
            mSurfaceLeft = left;
            updateState();
        }
    }

    private void updateState() {
        int menuWidth = getMenuWidth();
        // Needing menuWidth > 0 means a zero-width menu never counts as open; positions between
        // the ends trigger nothing.
        boolean open = menuWidth > 0 && mSurfaceLeft == -menuWidth;
        boolean closed = mSurfaceLeft == 0;
        if (open && !mOpen) {
            mOpen = true;
            // Iterates over a copy, so a listener may remove itself during the callback.
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onOpen(this);
            }
        } else if (closed && mOpen) {
            mOpen = false;
            for (SwipeListener listener : new ArrayList<>(mListeners)) {
                listener.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            // Pins the menu to the right edge, keeping the top and bottom the parent layout gave
            // it.
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null && mSurfaceLeft != 0) {
            // Clamped to the current menu width: open at -200 with a menu shrunk to 150 gives
            // -150.
            mSurfaceLeft = Math.max(mSurfaceLeft, -getMenuWidth());
            surface.offsetLeftAndRight(mSurfaceLeft - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getBottomView() == null) {
            // Without a menu, normal FrameLayout touch handling applies.
            return super.onInterceptTouchEvent(ev);
        }
        // The helper intercepts only once a drag passes the touch slop, so plain taps still reach
        // the surface's click listener.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting animation frames while the helper is still settling.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed; the menu stays in place.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper test horizontal slop on clickable children, so drags
            // that start on them still capture.
            return getMenuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a 120 px menu, left 30 becomes 0 and left -200 becomes -120.
            return Math.max(-getMenuWidth(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top keeps the row from moving vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Once the row really moves sideways, the scrolling list must not take the gesture.
            if (dx != 0 && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Also runs during settling, so mSurfaceLeft follows the animation too.
            mSurfaceLeft = left;
            updateState();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int menuWidth = getMenuWidth();
            // Any leftward fling opens and any rightward fling closes, wherever the surface is.
            // With no velocity, a 120 px menu opens when released at -70 (below -60) and closes at
            // -50.
            boolean open = xvel < 0 || (xvel == 0 && mSurfaceLeft < -menuWidth / 2);
            // When already at the target nothing moves, and the last position change has already
            // updated the state.
            if (mDragHelper.settleCapturedViewAt(open ? -menuWidth : 0, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
