/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting, not served; JitPack only): the chart
 * types and setters that the question-bank reports call, with the library's real names. The settings
 * are kept; LineChart draws its data sets as plain polylines, or the no-data text.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private boolean mDrawTopYLabelEntry = true;
    private boolean mInverted;
    private float mSpacePercentTop = 10f;

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }
}
