// Stand-in for kareluo PopupMenuView (me.kareluo.ui): a small popup that shows the items of a menu
// resource side by side next to an anchor view.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.view.SupportMenuInflater;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The visible items of the menu become a row of text buttons on a dark rounded bubble, shown above
 * the anchor (below it when there is no room above) and centred on it.
 */
public class PopupMenuView extends PopupWindow {

    /** Tap on a menu item; returning true closes the popup. */
    public interface OnMenuClickListener {
        boolean onMenuClick(int position, MenuItem menu);
    }

    private final LinearLayout mContent;
    private OnMenuClickListener mListener;

    /** Inflates {@code menuRes} into {@code menu} and builds one button per visible item. */
    public PopupMenuView(Context context, int menuRes, Menu menu) {
        super(context);
        new SupportMenuInflater(context).inflate(menuRes, menu);

        float density = context.getResources().getDisplayMetrics().density;
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xE6333333);
        bubble.setCornerRadius(4 * density);
        mContent.setBackground(bubble);

        int position = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            final int itemPosition = position++;
            TextView button = new TextView(context);
            button.setText(item.getTitle());
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setGravity(Gravity.CENTER);
            int h = (int) (14 * density);
            int v = (int) (8 * density);
            button.setPadding(h, v, h, v);
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(view -> {
                if (mListener == null || mListener.onMenuClick(itemPosition, item)) {
                    dismiss();
                }
            });
            mContent.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /** Shows the popup centred on the anchor, above it if it fits there, else below. */
    public void show(View anchor) {
        mContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContent.getMeasuredWidth();
        int height = mContent.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int x = location[0] + (anchor.getWidth() - width) / 2;
        x = Math.max(0, Math.min(x, screenWidth - width));
        int y = location[1] - height;
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
