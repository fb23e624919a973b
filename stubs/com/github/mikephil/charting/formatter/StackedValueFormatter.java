/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting, not served; JitPack only): the chart
 * types and setters that the question-bank reports call, with the library's real names. The settings
 * are kept; LineChart draws its data sets as plain polylines, or the no-data text.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class StackedValueFormatter extends ValueFormatter {
    private final String mSuffix;
    private final DecimalFormat mFormat;

    public StackedValueFormatter(boolean drawWholeStack, String suffix, int decimals) {
        mSuffix = suffix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + mSuffix;
    }
}
