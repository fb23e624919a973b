/*
 * Builds the short list of upcoming public classes shown as live tips. Two API streams, one for
 * today's classes and one for the next seven days, are each unwrapped by FunctionRespRowData and
 * scheduled by SchedulerTransformer, then combined once both have emitted. The two lists are
 * merged against today's midnight, flattened, sorted by compareClasses and cut to four items. One
 * midnight stamp is captured up front and passed to both the merge and the sort, so they agree on
 * the day boundary.
 */
package com.android.duia.courses.ui.livetips;

import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.courses.net.CoursesApi;
import com.android.duia.courses.net.FunctionRespRowData;
import com.android.duia.courses.net.SchedulerTransformer;
import com.evdanix.frame.AccountManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PublicClassLoader {

    public static Observable<List<PublicClassBean>> getUpcomingPublicClasses(CoursesApi api, int skuId) {
        // getTodayMidnight does not clear milliseconds, so dividing and multiplying by 1000 drops
        // them, e.g. 1700000000123 becomes 1700000000000.
        final long todayMidnightStamp = getTodayMidnight().getTime() / 1000 * 1000;
        return Observable.combineLatest(
                getTodayPublicClasses(api, skuId),
                getRecentPublicClasses(api, skuId, 7),
                (todayClasses, futureClasses) -> mergeClassLists(todayMidnightStamp, todayClasses, futureClasses)
        )
                .flatMap(Observable::fromIterable)
                .sorted((o1, o2) -> compareClasses(todayMidnightStamp, o1, o2))
                .take(4L)
                .toList()
                .toObservable();
    }

    private static ArrayList<PublicClassBean> mergeClassLists(long todayMidnightStamp, ArrayList todayClasses, ArrayList futureClasses) throws Exception {
        // 只合并今天零点之后开始的课程
        if (futureClasses != null && futureClasses.size() > 0) {
            ArrayList<PublicClassBean> filteredTodayClasses = (ArrayList<PublicClassBean>) todayClasses;
            for (PublicClassBean bean : filteredTodayClasses) {
                if (bean.getStartDate() >= todayMidnightStamp) {
                    futureClasses.add(bean);
                }
            }
            return futureClasses;
        } else {
            todayClasses.addAll(futureClasses);
            return todayClasses;
        }
    }

    /**
     * Orders by the timestamp bucket first, then by status, then by clock, moving to the next key
     * only on a tie.
     */
    private static int compareClasses(long todayMidnightStamp, PublicClassBean o1, PublicClassBean o2) {
        int timeStampResult = o1.sortByTimeStamp(todayMidnightStamp) - o2.sortByTimeStamp(todayMidnightStamp);
        if (timeStampResult != 0) {
            return timeStampResult;
        }

        int statusResult = o1.sortByStatus() - o2.sortByStatus();
        if (statusResult != 0) {
            return statusResult;
        }

        return (int) (o1.sortByClock() - o2.sortByClock());
    }

    private static Observable<ArrayList<PublicClassBean>> getTodayPublicClasses(CoursesApi api, int skuId) {
        return api.getMainPagePublicClass(skuId, (int) AccountManager.getUserId())
                .flatMap(new FunctionRespRowData<>())
                .compose(new SchedulerTransformer<>());
    }

    /**
     * 获取今天之后 daysAfterToday 天内的公开课
     */
    private static Observable<ArrayList<PublicClassBean>> getRecentPublicClasses(CoursesApi api, int skuId, int daysAfterToday) {
        return api.getMainPagePublicClassRecent(skuId, daysAfterToday, (int) AccountManager.getUserId())
                .flatMap(new FunctionRespRowData<>())
                .compose(new SchedulerTransformer<>());
    }

    private static Date getTodayMidnight() {
        Calendar todayMidnight = Calendar.getInstance();
        todayMidnight.setTime(new Date(System.currentTimeMillis()));
        todayMidnight.set(Calendar.HOUR_OF_DAY, 0);
        todayMidnight.set(Calendar.MINUTE, 0);
        todayMidnight.set(Calendar.SECOND, 0);
        return todayMidnight.getTime();
    }


}
