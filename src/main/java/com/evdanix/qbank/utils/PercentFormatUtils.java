/*
 * Formats numbers with at most two decimals, trailing zeros trimmed and rounded half up. The float
 * and percent overloads all end in format(double).
 */
package com.evdanix.qbank.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 分数、正确率、百分比的显示:最多两位小数,去掉末尾的 0(85.50 显示为 85.5,90.0 显示为 90)
 */
public class PercentFormatUtils {

    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String format(float value) {
        // Float.toString keeps the float's short decimal form. 2.675f becomes 2.675 and rounds to
        // 2.68, whereas plain widening gives 2.67499995… and would round to 2.67.
        return format(Double.parseDouble(Float.toString(value)));
    }

    public static String formatPercent(double value) {
        return format(value);
    }

    public static String formatPercent(float value) {
        return format(value);
    }
}
