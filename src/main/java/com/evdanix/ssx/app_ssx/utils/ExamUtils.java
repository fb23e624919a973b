/*
 * Computes the days remaining until the exam for the user's city from a list of exam entries.
 * findCityExam picks the entry whose city code equals the stored city code, falling back to the
 * first entry. getRemainingDays then reads that entry by type: for type 1, ext is a month number
 * and the exam falls on the 15th of that month; for type 3, ext is already the day count; any
 * other type gives -1.
 */
package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.ssx.lib_common.utils.AppUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExamUtils {
    /***
     * 查找当前城市所对应的考试信息，没有就获取第一条
     * @param list
     * @return 获取关于考试的公告信息
     */
    private static HomeExamInfosEntity findCityExam(Context context, List<HomeExamInfosEntity> list) {
        //先获取当前绑定的城市id 在获取对应考试信息，没有就取第一条
        if (list == null || list.size() == 0) {
            return null;
        }
        int cityCode;
        try {
            String cityCodeString = AppUtils.getCityCode(context);
            // An empty stored code becomes -1, which matches only an entry with city code -1;
            // otherwise the loop falls through to the first entry.
            cityCode = TextUtils.isEmpty(cityCodeString) ? -1 : Integer.valueOf(cityCodeString);
        } catch (NumberFormatException e) {
            // A non-numeric stored code is rethrown with the code in the message, so callers of
            // getRemainingDays see the exception rather than -1.
            throw new NumberFormatException("city Code of " + AppUtils.getCityCode(context) + "is not a number");
        }
        for (HomeExamInfosEntity exam : list) {
            if (exam.getCityCode() == cityCode) {
                return exam;
            }
        }
        return list.get(0);
    }

    /***
     * @return 获取距离考试剩余的天数
     */
    public static int getRemainingDays(Context ctx, List<HomeExamInfosEntity> list) {
        HomeExamInfosEntity exam = findCityExam(ctx, list);
        if (exam == null) {
            // -1 also signals a null or empty list, the same value as an unsupported type.
            return -1;
        }
        Calendar calendarExam = Calendar.getInstance();
        switch (exam.getType()) {
            case 1://日期
                long dayStart;
                long now = System.currentTimeMillis();
                if (exam.isNextYear()) {  //如果考试是下一年的，年份加一
                    calendarExam.setTime(new Date(now));
                    // ext is a month from 1 to 12, shifted to Calendar's zero-based month; the
                    // time of day stays the current one.
                    calendarExam.set(Calendar.MONTH, Integer.valueOf(exam.getExt()) - 1);
                    calendarExam.set(Calendar.DAY_OF_MONTH, 15);
                    calendarExam.set(Calendar.YEAR, calendarExam.get(Calendar.YEAR) + 1);
                    long dayAfterStart = calendarExam.getTime().getTime();
                    // The same clock reading is used here, so an exact span counts whole days.
                    // For example, 1 March to 15 June gives 106.
                    dayStart = dayAfterStart - now;
                } else {
                    // Without the next-year flag the target is the 15th of that month in the
                    // current year, even if that day has already passed.
                    calendarExam.setTime(new Date(now));
                    calendarExam.set(Calendar.MONTH, Integer.valueOf(exam.getExt()) - 1);
                    calendarExam.set(Calendar.DAY_OF_MONTH, 15);
                    dayStart = calendarExam.getTime().getTime() - now;
                }
                // Integer division truncates toward zero: on 20 June with month 6, dayStart is
                // minus 5 days and the result is -5, while 14 hours before the 15th gives 0.
                return (int) (dayStart / (60 * 60 * 1000 * 24));
            case 3://天数
                // For type 3, ext is returned as the day count unchanged; a non-numeric ext throws
                // NumberFormatException.
                return Integer.parseInt(exam.getExt());
            case 2:
            default:
                return -1;
        }
    }
}
