/*
 * EditText that draws its own clear button in the right compound-drawable slot. updateClearIcon
 * shows the button only while the field is enabled, focused and holds text, and runs on every text
 * change, focus change and setEnabled. onTouchEvent treats a release over the button's strip as a
 * tap: it empties the text, and that change hides the button again. Focus changes go to the
 * optional custom listener and, on loss, to the OnFocusLostListener.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear button at its right end, shown while it has focus and text; tapping the
 * button empties the field. The view listens to its own focus, so other code registers focus
 * callbacks through setOnCustomFocusChangeListener / setOnFocusChange instead of
 * setOnFocusChangeListener.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * Called when the field loses focus, e.g. to commit the value typed in.
     */
    public interface OnFocusLostListener {
        void onFocusLost();
    }

    /**
     * A single instance fills the right slot, so updateClearIcon and onTouchEvent can tell it
     * apart by identity.
     */
    private final Drawable mClearDrawable;
    private OnFocusChangeListener mCustomFocusChangeListener;
    private OnFocusLostListener mFocusLostListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Uses the platform editTextStyle so the field looks like a normal EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 18dp square. Its bounds are set in ClearDrawable's constructor because
        // setCompoundDrawables draws at the drawable's own bounds.
        mClearDrawable = new ClearDrawable(Math.round(getResources().getDisplayMetrics().density * 18));
        setCompoundDrawablePadding(Math.round(getResources().getDisplayMetrics().density * 4));
        // If other code later calls setOnFocusChangeListener, this one is replaced: the button
        // stops following focus and neither callback fires.
        setOnFocusChangeListener(this);
        updateClearIcon();
    }

    /**
     * Receives every focus change of this field.
     */
    public void setOnCustomFocusChangeListener(OnFocusChangeListener listener) {
        mCustomFocusChangeListener = listener;
    }

    public void setOnFocusChange(OnFocusLostListener listener) {
        mFocusLostListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The button is updated before the listeners run, so they see it in its new state.
        updateClearIcon();
        if (mCustomFocusChangeListener != null) {
            mCustomFocusChangeListener.onFocusChange(v, hasFocus);
        }
        if (!hasFocus && mFocusLostListener != null) {
            mFocusLostListener.onFocusLost();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // The constructor of EditText may set text before mClearDrawable exists.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = isEnabled() && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Swaps only when visibility changes. The left, top and bottom drawables are kept as they
        // are.
        if ((drawables[2] == mClearDrawable) != show) {
            setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked out before super handles the event. The hit strip is the button's width inside
        // the right padding, at any height. Example: width 600, padding 20, button 36 gives x ≥
        // 544.
        boolean onIcon = getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
        boolean handled = super.onTouchEvent(event);
        // Any release inside the strip clears the text while the button shows, wherever the press
        // began.
        if (onIcon && event.getAction() == MotionEvent.ACTION_UP) {
            setText("");
        }
        return handled;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Keeps the button in step with each edit, including the clear done above.
        updateClearIcon();
    }

    /**
     * Grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        ClearDrawable(int size) {
            mSize = size;
            setBounds(0, 0, size, size);
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Stroke and cross arms scale with the radius. Example: 36px bounds give r 18, stroke
            // 3.6 and arms ±7.2.
            float r = Math.min(getBounds().width(), getBounds().height()) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFC4C4C4);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 5f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners around the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
