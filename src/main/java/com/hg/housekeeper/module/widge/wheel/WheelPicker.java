package com.hg.housekeeper.module.widge.wheel;

import android.content.Context;
import android.graphics.Canvas;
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
 * Vertical wheel of text items (drawn with toString()). Drag or fling it, or tap an item, and it
 * settles with one item centred between two lines: that is the current item. When the user moves
 * the wheel to another item, OnItemSelectedListener is told once it has settled; setData and
 * setSelectedItemData do not call it.
 */
public class WheelPicker extends View implements IDebug {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFE5E5E5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mItemHeight;
    private VelocityTracker mVelocityTracker;

    private List mData = new ArrayList();
    /** Scroll offset in pixels; item i is centred when it equals i * mItemHeight. */
    private int mOffset;
    /** Position last reported (or set by code), to report only real changes. */
    private int mSelectedPosition;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mDebug;
    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        mItemHeight = (int) Math.ceil(textSize * 2.2f);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Replaces the items; the current position is kept while in range, otherwise the last item
     * becomes current.
     */
    public void setData(List data) {
        int position = getCurrentItemPosition();
        mData = data == null ? new ArrayList() : data;
        mScroller.forceFinished(true);
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return mData;
    }

    /**
     * Centres the first item equal to the given one; nothing changes if there is none.
     */
    public void setSelectedItemData(Object item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            mScroller.forceFinished(true);
            mSelectedPosition = position;
            mOffset = position * mItemHeight;
            invalidate();
        }
    }

    /**
     * Position of the centred item (the nearest one while moving), or -1 when there are no items.
     */
    public int getCurrentItemPosition() {
        if (mData.isEmpty()) {
            return -1;
        }
        int position = Math.round(mOffset / (float) mItemHeight);
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    /**
     * In debug mode the outline of every item slot is drawn.
     */
    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = mTextPaint.measureText("0000");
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
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        float centerY = top + height / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        float reach = height / 2f + mItemHeight / 2f;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
        int first = Math.max(0, (int) Math.floor((mOffset - reach) / mItemHeight));
        int last = Math.min(mData.size() - 1, (int) Math.ceil((mOffset + reach) / mItemHeight));
        for (int i = first; i <= last; i++) {
            float itemCenter = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(itemCenter - centerY);
            mTextPaint.setColor(distance < mItemHeight / 2f ? SELECTED_COLOR : NORMAL_COLOR);
            // Items fade towards the top and bottom edges.
            float fade = 1f - Math.min(1f, distance / reach);
            mTextPaint.setAlpha((int) (255 * (0.3f + 0.7f * fade)));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, itemCenter + baselineShift, mTextPaint);
            if (mDebug) {
                canvas.drawLine(getPaddingLeft(), itemCenter - mItemHeight / 2f,
                        getWidth() - getPaddingRight(), itemCenter - mItemHeight / 2f, mLinePaint);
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

    private int snap(int offset) {
        int position = Math.round(offset / (float) mItemHeight);
        return Math.max(0, Math.min(maxOffset(), position * mItemHeight));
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
                    mOffset = Math.max(0, Math.min(maxOffset(), mOffset - Math.round(y - mLastY)));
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
                        settleAt(snap(mOffset));
                    }
                } else {
                    // A tap above or below the centre brings the tapped item to the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    settleAt(Math.max(0, Math.min(maxOffset(), snap(mOffset) + steps * mItemHeight)));
                    performClick();
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settleAt(snap(mOffset));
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

    /**
     * Animates to the given offset, or reports the selection at once when already there.
     */
    private void settleAt(int target) {
        if (target == mOffset) {
            notifySelection();
        } else {
            mScroller.startScroll(0, mOffset, 0, target - mOffset);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                notifySelection();
            }
            postInvalidateOnAnimation();
        }
    }

    private void notifySelection() {
        int position = getCurrentItemPosition();
        if (position >= 0 && position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
            }
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.forceFinished(true);
        releaseTracker();
    }
}
