package com.bramevan.evaluationsystem.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * A vertical wheel of text items, the base library's wheel with this module's look: drag or fling
 * it, and it settles with one item centred between two lines; that item is the current one. Items
 * are drawn with their toString().
 */
public class WheelPicker extends com.melrilor.simple.wheel.WheelPicker implements IDebug {

    private static final int NORMAL_COLOR = Color.parseColor("#AAAAAA");
    private static final int LINE_COLOR = Color.parseColor("#E5E5E5");

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18sp in pixels, so it follows the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Rows are twice the font height, rounded up: 40px from ascent to descent gives 80px rows.
        // The line width grows by 1px per 18px of text and is never under 1px.
        setAppearance(textSize, (int) Math.ceil((fm.descent - fm.ascent) * 2f), NORMAL_COLOR, LINE_COLOR,
                Math.max(1f, textSize / 18f));
    }

    /** Replaces the items; the current position is kept when still in range, else the last. */
    @Override
    public void setData(List data) {
        // Read before the items are replaced so it can be restored afterwards.
        int position = getCurrentItemPosition();
        super.setData(data);
        setSelectedItemPosition(position);
    }

    @Override
    public List getData() {
        return super.getData();
    }
}
