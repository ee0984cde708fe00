package com.melrilor.simple.wheel;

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
 * A vertical wheel of items, each drawn as text. The item settled in the middle, between the two
 * divider lines, is the selected one. Dragging, flinging or tapping an item moves the wheel; when it
 * comes to rest on another item the {@link OnItemSelectedListener} is told. Changes made by code
 * ({@link #setData}, {@link #setSelectedItemPosition}, {@link #setSelectedItemData}) are not
 * reported. Subclasses may change the look with {@link #setAppearance}.
 */
public class WheelPicker extends View {

    /**
     * Told when the user has moved the wheel to a new item and it has come to rest.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * The measured height is this many slots, so two items show above the middle one and two
     * below.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private int mItemHeight;
    /**
     * setAppearance can change this colour; COLOR_SELECTED for the middle item stays fixed.
     */
    private int mNormalColor = COLOR_NORMAL;
    private VelocityTracker mVelocityTracker;

    private List<?> mData = new ArrayList<>();
    /** Scroll distance in pixels: item i is in the middle when it equals i * mItemHeight. */
    private int mScrollY;
    /** The item last set by code or settled on by the user. */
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
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        // The divider is one dp wide, and never thinner than 1 px.
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // For example, a text size of 34 px gives a slot of round(81.6) = 82 px.
        mItemHeight = Math.round(textSize * 2.4f);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Text size and colours of the items, and the height of an item slot, all in pixels, for
     * subclasses with a look of their own; call it from the constructor.
     */
    protected void setAppearance(float textSize, int itemHeight, int normalColor, int dividerColor,
                                 float dividerWidth) {
        mTextPaint.setTextSize(textSize);
        // Kept at 1 or more because every offset-to-position step divides by it.
        mItemHeight = Math.max(1, itemHeight);
        mNormalColor = normalColor;
        mDividerPaint.setColor(dividerColor);
        mDividerPaint.setStrokeWidth(dividerWidth);
        // The offset is in pixels, so it is recomputed to keep the same item in the middle after
        // the slot height changes.
        mScrollY = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Replaces the items. The selected position is kept when still in range, otherwise it moves
     * to the last item.
     */
    public void setData(List<?> data) {
        // The given list is kept as it is; null becomes an empty list.
        mData = data == null ? new ArrayList<>() : data;
        // Without this, a running fling or snap would go on over the new items and report a
        // selection when it ends.
        mScroller.forceFinished(true);
        // With no items this gives 0.
        mSelectedPosition = clampPosition(mSelectedPosition);
        mScrollY = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List<?> getData() {
        return mData;
    }

    /**
     * Moves the wheel at once to the item at position (clamped to the items).
     */
    public void setSelectedItemPosition(int position) {
        // Stops any animation so computeScroll does not overwrite the new offset. No listener is
        // told.
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(position);
        mScrollY = mSelectedPosition * mItemHeight;
        invalidate();
    }

    /**
     * Moves the wheel at once to the first item equal to the given one; nothing changes if there
     * is none.
     */
    public void setSelectedItemData(Object item) {
        // indexOf compares with equals, so Integer 5 matches the item 5 but not the string "5".
        int position = mData.indexOf(item);
        if (position >= 0) {
            setSelectedItemPosition(position);
        }
    }

    /**
     * In debug mode the outline of every item slot is drawn, to check the measurements.
     */
    public void setDebug(boolean debug) {
        mDebug = debug;
        invalidate();
    }

    /**
     * The item last set by code or settled on by the user.
     */
    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /**
     * The item in the middle right now (the nearest one while the wheel moves); -1 without items.
     */
    public int getCurrentItemPosition() {
        if (mData.isEmpty()) {
            return -1;
        }
        // Rounds to the nearest slot. For example, offset 130 with 82 px slots gives 1.59, which
        // rounds to item 2.
        return clampPosition(Math.round(mScrollY / (float) mItemHeight));
    }

    /**
     * Text drawn for an item; subclasses may format their values.
     */
    protected String formatItem(Object item) {
        return String.valueOf(item);
    }

    private int clampPosition(int position) {
        // With no items this gives 0, not -1. Callers that need -1 check for emptiness first.
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    private int maxScrollY() {
        // 0 when there are no items, so the offset range is never negative.
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    /** Nearest offset that puts an item exactly in the middle. */
    private int snap(int scrollY) {
        // For example, offset 130 with 82 px slots gives position 2 and offset 164.
        int position = clampPosition(Math.round(scrollY / (float) mItemHeight));
        return Math.max(0, position) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least as wide as "0000", so short items do not make a narrow wheel. One slot height
        // is added as side margin.
        float widest = mTextPaint.measureText("0000");
        for (Object item : mData) {
            widest = Math.max(widest, mTextPaint.measureText(formatItem(item)));
        }
        int width = (int) widest + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        // Reaches one slot past each edge, so items cut by the clip are still drawn.
        float halfHeight = (bottom - top) / 2f + mItemHeight;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative, so this offset puts the middle of the glyphs on itemCenterY.
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // First and last items that can reach the clipped area. Items outside it are not drawn.
        int first = Math.max(0, (int) Math.floor((mScrollY - halfHeight) / mItemHeight));
        int last = Math.min(mData.size() - 1, (int) Math.ceil((mScrollY + halfHeight) / mItemHeight));
        for (int i = first; i <= last; i++) {
            // Item i is centred i slots below the middle, moved up by the scroll offset.
            float itemCenterY = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(itemCenterY - centerY);
            // Only the item within half a slot of the middle uses the selected colour.
            mTextPaint.setColor(distance < mItemHeight / 2f ? COLOR_SELECTED : mNormalColor);
            // Items fade out towards the edges.
            float fade = 1f - Math.min(1f, distance / halfHeight);
            // Set after setColor, which also sets the alpha. This gives 255 in the middle, down to
            // 63 (25%) at halfHeight.
            mTextPaint.setAlpha((int) (255 * (0.25f + 0.75f * fade)));
            canvas.drawText(formatItem(mData.get(i)), centerX, itemCenterY + baselineOffset, mTextPaint);
            if (mDebug) {
                float slotTop = itemCenterY - mItemHeight / 2f;
                canvas.drawLine(left, slotTop, right, slotTop, mDividerPaint);
                canvas.drawLine(left, slotTop + mItemHeight, right, slotTop + mItemHeight, mDividerPaint);
            }
        }
        // The dividers are drawn after the restore, on top of the items.
        canvas.restore();

        // The two dividers frame the middle slot, half a slot above and below the centre.
        float half = mItemHeight / 2f;
        canvas.drawLine(left, centerY - half, right, centerY - half, mDividerPaint);
        canvas.drawLine(left, centerY + half, right, centerY + half, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, no drag, fling or tap selection happens.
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
                    // Keeps a scrolling parent from taking over the gesture once it started on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops a running fling where it is.
                mScroller.forceFinished(true);
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Movement is measured from the down point; up to the touch slop it still counts
                // as a tap.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Moving the finger down lowers the offset and shows earlier items. The offset
                    // stays within 0 to maxScrollY().
                    mScrollY = Math.max(0, Math.min(maxScrollY(), mScrollY - Math.round(y - mLastY)));
                    invalidate();
                }
                // Updated before dragging starts too, so the first drag step moves by the last
                // delta only, not by the whole slop.
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Pixels per second, capped at the platform maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        // Negated because moving the finger up raises the offset.
                        mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScrollY());
                        // The end point is moved to the nearest slot so the fling stops with an
                        // item in the middle.
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                        invalidate();
                    } else {
                        scrollToOffset(snap(mScrollY));
                    }
                } else {
                    // A tap on an item above or below the middle brings it to the middle.
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    // Tap distance in whole slots. For example, 90 px below the centre with 82 px
                    // slots gives 1 step down.
                    int steps = Math.round((event.getY() - centerY) / mItemHeight);
                    // Starts from the snapped offset; the outer snap clamps a tap beyond the first
                    // or last item.
                    scrollToOffset(snap(snap(mScrollY) + steps * mItemHeight));
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still settles on the nearest item.
                scrollToOffset(snap(mScrollY));
                recycleVelocityTracker();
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

    /** Animates to the offset, or reports the selection at once when already there. */
    private void scrollToOffset(int target) {
        if (target == mScrollY) {
            // No animation will run, so computeScroll would never report; the selection is
            // reported here instead.
            dispatchSelection();
        } else {
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                // Reported once, on the last frame, when mScrollY already holds the final offset.
                dispatchSelection();
            }
            invalidate();
        }
    }

    private void dispatchSelection() {
        int position = getCurrentItemPosition();
        // Nothing is reported without items or when the item is unchanged.
        if (position < 0 || position == mSelectedPosition) {
            return;
        }
        // Set before the listener runs, so it sees the new position through
        // getSelectedItemPosition.
        mSelectedPosition = position;
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animation and frees the tracker, since no more frames or touches come once
        // detached.
        mScroller.forceFinished(true);
        recycleVelocityTracker();
    }
}
