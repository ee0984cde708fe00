package com.bramevan.evaluationsystem.app;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen adaptation of the evaluation screens: their sizes are given in pt of a design
 * {@link #DESIGN_WIDTH} units wide. {@link #resetDensity} sets the display's xdpi so that one pt
 * is screenWidth / DESIGN_WIDTH pixels (TypedValue converts pt as xdpi / 72), and
 * {@link #pt2px} converts a design size with the metrics as they are.
 */
public class RudenessScreenHelper {

    /** Width of the design drafts, in pt. */
    public static final float DESIGN_WIDTH = 750f;

    /**
     * Makes pt units of the given context's resources follow the design width; call before views
     * are inflated. The shorter screen side counts as width, so landscape keeps the same scale.
     */
    public static void resetDensity(Context context, float designWidth) {
        // A zero or negative design width would make xdpi zero or negative, so the metrics are
        // left unchanged.
        if (context == null || designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 x 1920 screen uses 1080 as its width.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (width <= 0) {
            return;
        }
        // Example: 1080 / 750 * 72 = 103.68 xdpi, so one pt is 1.44 px.
        metrics.xdpi = width / designWidth * 72f;
    }

    /**
     * Pixels of a size given in pt, e.g. 64 pt on a 1080 px wide screen adapted to 750 is 92.16 px.
     */
    public static float pt2px(Context context, float value) {
        // Uses the metrics' current xdpi, so the result follows the design width only after
        // resetDensity has run on them.
        return value * context.getResources().getDisplayMetrics().xdpi / 72f;
    }
}
