package com.bramevan.evaluationsystem.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag or fling it, and it settles with one item centred between
 * two lines; that item is the current one. Items are drawn with their toString().
 */
public class WheelPicker extends View implements IDebug {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#AAAAAA");
    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private List mData = new ArrayList();
    private int mItemHeight;
    /** Scroll offset in pixels: item i is centred when it equals i * mItemHeight. */
    private int mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mDebug;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(Math.max(1f, textSize / 18f));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mItemHeight = (int) Math.ceil((fm.descent - fm.ascent) * 2f);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /** Replaces the items; the current position is kept when still in range, else the last. */
    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mOffset = Math.max(0, Math.min(getCurrentItemPosition(), mData.size() - 1)) * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return mData;
    }

    /** Centres the first item equal to the given one; does nothing if there is none. */
    public void setSelectedItemData(Object item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            mScroller.forceFinished(true);
            mOffset = position * mItemHeight;
            invalidate();
        }
    }

    /** Position of the item at the centre, or -1 when there are no items. */
    public int getCurrentItemPosition() {
        if (mData.isEmpty()) {
            return -1;
        }
        int position = mItemHeight == 0 ? 0 : Math.round(mOffset / (float) mItemHeight);
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    /** Draws the outline of every item slot, to check the measurements. */
    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = mTextPaint.measureText("00:00");
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        int wantWidth = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int wantHeight = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentTop = getPaddingTop();
        int contentHeight = getHeight() - contentTop - getPaddingBottom();
        float centerY = contentTop + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        int first = (int) Math.floor((mOffset - contentHeight / 2f) / mItemHeight) - 1;
        int last = (int) Math.ceil((mOffset + contentHeight / 2f) / mItemHeight) + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), contentTop, getWidth() - getPaddingRight(),
                contentTop + contentHeight);
        for (int i = Math.max(first, 0); i <= last && i < mData.size(); i++) {
            float itemCenter = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(itemCenter - centerY);
            boolean selected = distance < mItemHeight / 2f;
            mTextPaint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            float fade = 1f - Math.min(1f, distance / (contentHeight / 2f + mItemHeight / 2f));
            mTextPaint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, itemCenter + baselineShift, mTextPaint);
            if (mDebug) {
                canvas.drawRect(getPaddingLeft(), itemCenter - mItemHeight / 2f,
                        getWidth() - getPaddingRight(), itemCenter + mItemHeight / 2f, mLinePaint);
            }
        }
        canvas.restore();
        float half = mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);
    }

    private int maxOffset() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(maxOffset(), mOffset - (int) (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, maxOffset());
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                    } else {
                        settle();
                    }
                } else {
                    // A tap on an item above or below the centre moves that item to the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    int target = Math.max(0, Math.min(maxOffset(), snap(mOffset) + steps * mItemHeight));
                    mScroller.startScroll(0, mOffset, 0, target - mOffset);
                    performClick();
                }
                invalidate();
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                invalidate();
                releaseTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int snap(int offset) {
        int position = Math.round(offset / (float) mItemHeight);
        return Math.max(0, Math.min(maxOffset(), position * mItemHeight));
    }

    private void settle() {
        int target = snap(mOffset);
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset);
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.forceFinished(true);
        releaseTracker();
    }
}
