// Stand-in for MPAndroidChart 3.0.x: a mutable point in pixels (marker offsets, chart centre).
package com.github.mikephil.charting.utils;

/**
 * A plain x/y pair of floats.
 */
public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
