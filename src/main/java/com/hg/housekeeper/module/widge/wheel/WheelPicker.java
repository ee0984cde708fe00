package com.hg.housekeeper.module.widge.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.List;

/**
 * Vertical wheel of text items (drawn with toString()), the base library's wheel with this app's
 * look. Drag or fling it, or tap an item, and it settles with one item centred between two lines:
 * that is the current item. When the user moves the wheel to another item, OnItemSelectedListener
 * is told once it has settled; setData and setSelectedItemData do not call it.
 */
public class WheelPicker extends com.melrilor.simple.wheel.WheelPicker implements IDebug {

    public interface OnItemSelectedListener extends com.melrilor.simple.wheel.WheelPicker.OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);

        /** The base wheel reports through this; only pickers of this class are given listeners of this type. */
        @Override
        default void onItemSelected(com.melrilor.simple.wheel.WheelPicker picker, Object data, int position) {
            // The cast holds only for listeners set through this class's setter, which takes this
            // listener type.
            onItemSelected((WheelPicker) picker, data, position);
        }
    }

    private static final int NORMAL_COLOR = 0xFFAAAAAA;
    private static final int LINE_COLOR = 0xFFE5E5E5;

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
        // Second argument is 2.2 times the text size, rounded up. For example, 18 sp at density 2
        // is 36 px and gives 80. The last argument is the density, never below 1.
        setAppearance(textSize, (int) Math.ceil(textSize * 2.2f), NORMAL_COLOR, LINE_COLOR,
                Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Overload taking this class's listener type. Its default method casts the base picker
        // back to WheelPicker.
        super.setOnItemSelectedListener(listener);
    }

    /**
     * Replaces the items; the current position is kept while in range, otherwise the last item
     * becomes current.
     */
    @Override
    public void setData(List data) {
        // Read before super.setData, which may change the current item, so it can be restored
        // after.
        int position = getCurrentItemPosition();
        super.setData(data);
        setSelectedItemPosition(position);
    }

    @Override
    public List getData() {
        return super.getData();
    }
}
