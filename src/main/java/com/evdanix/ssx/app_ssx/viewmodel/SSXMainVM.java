package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ResultFlatMapper;
import com.evdanix.ssx.lib_common.rx.RxTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

import java.util.List;

import io.reactivex.Observable;

/**
 * The main screen's data: the app's exam subjects (skus), the user's status and course bookings.
 */
public class SSXMainVM extends BaseViewModel {

    private final CourseApi courseApi = new CourseApi();

    /**
     * The app's exam subjects for the main page; a loaded list is kept for the next start
     * (AppUtils.getCachedBigMainList), which MainPresenter falls back to when loading fails.
     */
    public Observable<List<BigMainBean>> getBigMainList(Context context) {
        final Context appContext = context.getApplicationContext();
        return courseApi.getBigMainList(AppConfig.getInstance().getAppType())
                .doOnNext(list -> AppUtils.saveBigMainList(appContext, list));
    }

    /**
     * Whether the signed-in user is available on the app (server check).
     */
    public Observable<Boolean> getUserStatus(Context context) {
        final Context appContext = context.getApplicationContext();
        final int userId = LoginUserInfoHelper.getInstance().getUserId();
        return courseApi.checkAvailable(userId, AppConfig.getInstance().getAppType())
                .doOnNext(available -> AppUtils.setSkuMatched(appContext, userId));
    }

    /**
     * Books the public class for the signed-in user; answers the class's bookings after this one.
     */
    public Observable<Integer> bookCourse(int courseId, int type) {
        return KeTangApiClient.getInstance().getApi()
                .getSubscribeNum(courseId, type, LoginUserInfoHelper.getInstance().getUserId())
                .flatMap(new ResultFlatMapper<Integer>())
                .compose(new RxTransformer<Integer>());
    }

    /**
     * Checks the user's subject (course code) for the sku again, after a purchase changed it.
     */
    public Observable<String> checkSubject(int sku, long userId) {
        return courseApi.getCourseCode((int) userId, sku);
    }
}
