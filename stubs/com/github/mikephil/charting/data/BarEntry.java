/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting, not served; JitPack only): a bar
 * entry as the bar buffers `BarBuffer`/`HorizontalBarBuffer` read it, with the library's real names. A
 * stacked entry's y is the sum of its values; its negative sum is the size of the negative values
 * together.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] mYVals;
    private final float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
        mYVals = null;
        mNegativeSum = 0f;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals, false));
        mYVals = vals;
        mNegativeSum = sum(vals, true);
    }

    private static float sum(float[] vals, boolean negativeOnly) {
        float sum = 0f;
        for (float value : vals) {
            if (!negativeOnly) sum += value;
            else if (value < 0f) sum -= value;
        }
        return sum;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }
}
