// Stand-in for AndroidAutoLayout (com.zhy.autolayout): scales sizes given in pixels of the app's
// 1080 x 1920 design to the same share of the real screen.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Converts design pixels to screen pixels. Widths, left/right padding and margins follow the
 * screen width; heights, top/bottom padding and margins and text sizes follow the screen height.
 */
public final class AutoUtils {

    /** Width of the design the layouts and code sizes were made for, in pixels. */
    public static final int DESIGN_WIDTH = 1080;
    /** Height of the design the layouts and code sizes were made for, in pixels. */
    public static final int DESIGN_HEIGHT = 1920;

    /** Views already scaled, so that a second call does not scale them twice. */
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<>());

    private AutoUtils() {
    }

    /** The share of the screen width that {@code designPx} has of the design width. */
    public static int getPercentWidthSize(int designPx) {
        // The design size is fixed at 1080 x 1920 here. The library instead reads design_width and
        // design_height from the manifest's meta-data.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return scale(designPx, dm.widthPixels, DESIGN_WIDTH);
    }

    /** The share of the screen height that {@code designPx} has of the design height. */
    public static int getPercentHeightSize(int designPx) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return scale(designPx, dm.heightPixels, DESIGN_HEIGHT);
    }

    /** Scales the view's size, padding, margins and (for a TextView) text size. */
    public static void auto(View view) {
        if (view == null || !SCALED.add(view)) {
            return;
        }
        scaleSize(view);
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()),
                getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()),
                getPercentHeightSize(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
            mlp.topMargin = getPercentHeightSize(mlp.topMargin);
            mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
            mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
            view.setLayoutParams(mlp);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) tv.getTextSize()));
        }
    }

    /** Scales only the view's fixed width and height; MATCH_PARENT and WRAP_CONTENT stay. */
    public static void autoSize(View view) {
        if (view == null || !SCALED.add(view)) {
            return;
        }
        scaleSize(view);
    }

    private static void scaleSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    /** Rounds to the nearest pixel, but never turns a non-zero size into 0. */
    private static int scale(int designPx, int screenPx, int designTotal) {
        if (designPx == 0) {
            return 0;
        }
        int result = Math.round((float) designPx * screenPx / designTotal);
        if (result == 0) {
            result = designPx > 0 ? 1 : -1;
        }
        return result;
    }
}
