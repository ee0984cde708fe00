/*
 * Draws each label centred in an equal slice of the view's height and turns a touch into a label
 * by dividing the touch's Y by that slice height. onMeasure asks for a preferred size, but onDraw
 * and onTouchEvent both use cellHeight(), the real height split evenly, so drawing and hit-testing
 * agree at whatever size the parent gives. mTouchedIndex, -1 while no finger is down, is shared by
 * both: it drives the highlight and grey background and lets moves be reported only on change.
 */
package com.hg.housekeeper.module.widge.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical bar of index letters (A-Z and # until setNavigators replaces them), spread evenly over
 * its height. Touching or sliding along it reports the letter under the finger.
 */
public class IndexBar extends View {

    public interface OnTouchingLetterChangeListener {
        /** The finger moved onto another letter (also called for the first letter touched). */
        void onTouchingLetterChanged(String s);

        /** The finger went down on the bar. */
        void onTouchingStart(String s);

        /** The finger left the bar; s is the last letter touched. */
        void onTouchingEnd(String s);
    }

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF1E90FF;
    private static final int TOUCH_BG_COLOR = 0x20000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only by onMeasure for the preferred height; drawing and touches use cellHeight()
     * instead.
     */
    private final float mLetterHeight;
    private final List<String> mNavigators = new ArrayList<>(Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private int mTouchedIndex = -1;
    private OnTouchingLetterChangeListener mListener;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mLetterHeight = mPaint.getFontSpacing() * 1.3f;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the letters shown, in the given order.
     */
    public void setNavigators(List<String> navigators) {
        mNavigators.clear();
        if (navigators != null) {
            mNavigators.addAll(navigators);
        }
        // The old index may be out of range for the new list, so the highlight is dropped.
        mTouchedIndex = -1;
        // The preferred height depends on the label count, so a new layout pass is needed.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two font spacings give room for one centred label with margin on both sides.
        int width = (int) Math.ceil(mPaint.getFontSpacing() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mLetterHeight * mNavigators.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellHeight() {
        // At least 1, so an empty list gives a cell of the whole height rather than a division by
        // zero.
        int count = Math.max(1, mNavigators.size());
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchedIndex >= 0) {
            canvas.drawColor(TOUCH_BG_COLOR);
        }
        float cell = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the glyphs' middle lands on centerY: with ascent -12 and descent 4
        // the shift is 4.
        float shift = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mNavigators.size(); i++) {
            mPaint.setColor(i == mTouchedIndex ? SELECTED_COLOR : TEXT_COLOR);
            float centerY = getPaddingTop() + cell * i + cell / 2f;
            canvas.drawText(mNavigators.get(i), x, centerY + shift, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNavigators.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // With a 270 px height, no padding and 27 labels each cell is 10 px, so y = 35 gives index
        // 3, "D"; the clamp maps a finger dragged above or below the bar to the first or last
        // label.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
        index = Math.max(0, Math.min(mNavigators.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mTouchedIndex = index;
                if (mListener != null) {
                    mListener.onTouchingStart(mNavigators.get(index));
                    mListener.onTouchingLetterChanged(mNavigators.get(index));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mNavigators.get(index));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls back to the current slice for an up or cancel that arrives without a
                // preceding down.
                String last = mTouchedIndex >= 0 ? mNavigators.get(mTouchedIndex) : mNavigators.get(index);
                mTouchedIndex = -1;
                if (mListener != null) {
                    mListener.onTouchingEnd(last);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event keeps the moves and the final up coming to this view.
        return true;
    }
}
