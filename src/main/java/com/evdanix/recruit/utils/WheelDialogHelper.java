package com.evdanix.recruit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evdanix.recruit.api.WheelDialogCallBack;

import java.util.Calendar;

/**
 * 简历编辑用的滚轮选择弹窗；未给初始值时停在上次选中的位置（resetIndex 后为当前年月）
 */
public class WheelDialogHelper {

    private static final WheelDialogHelper INSTANCE = new WheelDialogHelper();
    private static final int FIRST_YEAR = 1960;

    private static int lastYear = -1;
    private static int lastMonth = -1;

    public static WheelDialogHelper getInstance() {
        return INSTANCE;
    }

    /** 换页面时清掉上次选中的位置 */
    public static void resetIndex() {
        lastYear = -1;
        lastMonth = -1;
    }

    /**
     * 年月选择，最晚到当前月；确定时回调 "yyyy-MM"
     */
    public void showTimeNowDialog(Context context, String year, String month, String title, final int type,
                                  final WheelDialogCallBack callBack) {
        Calendar now = Calendar.getInstance();
        final int nowYear = now.get(Calendar.YEAR);
        final int nowMonth = now.get(Calendar.MONTH) + 1;
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(nowYear);
        yearPicker.setValue(year != null ? Integer.parseInt(year) : lastYear > 0 ? lastYear : nowYear);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month != null ? Integer.parseInt(month) : lastMonth > 0 ? lastMonth : nowMonth);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    lastYear = yearPicker.getValue();
                    lastMonth = lastYear == nowYear ? Math.min(monthPicker.getValue(), nowMonth) : monthPicker.getValue();
                    callBack.getDialogDate(String.format("%d-%02d", lastYear, lastMonth), type);
                })
                .show();
    }

    /** 在职时间-止的编号 */
    private static final int TODAY_TYPE = 16146;

    /**
     * 结束年月选择，年份最后一项为"至今"（isToday 时停在这一项）；确定时回调 "yyyy-MM" 或 "至今"，编号 16146
     */
    public void showTodayDialog(Context context, String year, String month, String title, boolean isToday,
                                final WheelDialogCallBack callBack) {
        Calendar now = Calendar.getInstance();
        final int nowYear = now.get(Calendar.YEAR);
        final int nowMonth = now.get(Calendar.MONTH) + 1;
        final int todayValue = nowYear + 1;
        String[] years = new String[todayValue - FIRST_YEAR + 1];
        for (int i = 0; i < years.length - 1; i++) {
            years[i] = String.valueOf(FIRST_YEAR + i);
        }
        years[years.length - 1] = "至今";
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(FIRST_YEAR);
        yearPicker.setMaxValue(todayValue);
        yearPicker.setDisplayedValues(years);
        yearPicker.setValue(isToday ? todayValue : year != null ? Integer.parseInt(year) : nowYear);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month != null ? Integer.parseInt(month) : nowMonth);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(yearPicker, new LinearLayout.LayoutParams(0, -2, 1));
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(0, -2, 1));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    int picked = yearPicker.getValue();
                    if (picked == todayValue) {
                        callBack.getDialogDate("至今", TODAY_TYPE);
                        return;
                    }
                    int pickedMonth = picked == nowYear ? Math.min(monthPicker.getValue(), nowMonth) : monthPicker.getValue();
                    callBack.getDialogDate(String.format("%d-%02d", picked, pickedMonth), TODAY_TYPE);
                })
                .show();
    }
}
