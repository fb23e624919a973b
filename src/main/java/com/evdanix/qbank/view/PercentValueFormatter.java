/*
 * Appends a percent sign to the text PercentFormatUtils makes of each chart value. The value is
 * passed on as is, not multiplied by 100.
 */
package com.evdanix.qbank.view;

import com.evdanix.qbank.utils.PercentFormatUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 折线图上各点的正确率标签:数值加 %
 */
public class PercentValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return PercentFormatUtils.format(value) + "%";
    }
}
