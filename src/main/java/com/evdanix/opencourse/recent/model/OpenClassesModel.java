/*
 * Fetches the open classes for a sku from one of four endpoints and turns the reply into a display
 * list. The endpoint depends on the app type and whether a user is logged in. The list is sorted
 * by start date, and a date-header string is placed before each run of classes on the same day.
 * Results and failures are forwarded to the MVPModelCallbacks passed in. A zero sku, or an empty
 * or null reply, is reported as a successful null.
 */
package com.evdanix.opencourse.recent.model;

import android.text.TextUtils;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.AccountManager;
import com.evdanix.opencourse.api.OpenCourseApi;
import com.evdanix.opencourse.recent.contract.RecentContract;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OpenClassesModel implements RecentContract.OpenClassesRequest{

    @Override
    public void requestOpenClasses(long skuId, final MVPModelCallbacks callback) {
        // A zero sku never reaches the network and reports success with null.
        if (skuId != 0){
            BaseObserver observer = new BaseObserver() {
                @Override
                protected void onSuccess(Object t) {
                    handleList((List<OpenClassesEntity>) t);
                }

                protected void handleList(List<OpenClassesEntity> result){
                    if (result != null && result.size() > 0){
                        // Sorting ascending by start date is what lets groupByDate emit one header
                        // per day, since it only compares each entry with the one before it.
                        Collections.sort(result, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByStartDate((OpenClassesEntity) o1, (OpenClassesEntity)o2);
                            }

                            public int compareByStartDate(OpenClassesEntity entity1, OpenClassesEntity entity2){
                                return Long.compare(entity1.getStartDate(), entity2.getStartDate());
                            }
                        });
                        // The callback receives the grouped List<Object>, not the raw entity list.
                        callback.onSuccess(groupByDate(result));
                    }else {
                        callback.onSuccess(null);
                    }
                }

                @Override
                protected void onException(BaseModel model) {
                    // The base handling runs first, then the failure is passed on so the caller
                    // can react.
                    super.onException(model);
                    callback.onException(model);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.onError(e);
                }
            };

            // Both skuId and the user id are narrowed to int for these calls; the logged-in
            // variants also send the user id.
            if (AppEnvironment.getAppType() == 1) {
                if (AccountManager.isLogin()) {
                    ServiceGenerator.getService(OpenCourseApi.class)
                            .getTypedOpenClassesWithUser((int) skuId, 7, (int) AccountManager.getUserId())
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }else {
                    ServiceGenerator.getService(OpenCourseApi.class)
                            .getTypedOpenClasses((int) skuId, 7)
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }
            } else {
                if (AccountManager.isLogin()) {
                    ServiceGenerator.getService(OpenCourseApi.class)
                            .getOpenClassesWithUser((int) skuId, 7, (int) AccountManager.getUserId())
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }else {
                    ServiceGenerator.getService(OpenCourseApi.class)
                            .getOpenClasses((int) skuId, 7)
                            .compose(RxSchedulers.compose())
                            .subscribe(observer);
                }
            }
        }else {
            callback.onSuccess(null);
        }
    }

    /**
     * Inserts a formatted month-day string whenever it differs from the previous entry's date. For
     * sorted entries on day A, day A and day B, the result is [A, e1, e2, B, e3]. An empty input
     * gives an empty list.
     */
    public static List<Object> groupByDate(List<OpenClassesEntity> list){
        List<Object> result = new ArrayList<>();
        String lastDate = null;
        for (OpenClassesEntity entity : list){
            String date = DateUtils2.formatDate(entity.getStartDate(), "MM月dd日");
            // 日期变化时先插入日期标题
            if (TextUtils.isEmpty(lastDate) || !lastDate.equals(date)){
                result.add(date);
                lastDate = date;
            }
            result.add(entity);
        }
        return result;
    }

}
