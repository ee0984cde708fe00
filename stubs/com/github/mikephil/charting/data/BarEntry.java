// Stand-in for MPAndroidChart 3.0.x: one bar (x position, bar value).
package com.github.mikephil.charting.data;

/**
 * A bar at position x with height y.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
