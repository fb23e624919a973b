/*
 * Loads the big main list for the current app type and passes the first entry's SKU to
 * XnTongjiUtils.setSku. Errors go to handleError, which does nothing with them.
 */
package com.evdanix.ssx.app_ssx.ui.splash;

import android.content.Context;

import com.evdanix.frame.AppEnvironment;
import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;
import com.evdanix.xntongji.XnTongjiUtils;

import java.util.List;

public class SplashViewModel extends BaseViewModel {

    SplashRepository splashRepository = new SplashRepository();
    CourseApi bigMainRepository = new CourseApi();

    public void loadSku(Context context) {
        // The callback holds the application context, not the caller's, so the async result keeps
        // no reference to an activity.
        Context appContext = context.getApplicationContext();
        bigMainRepository.getBigMainList(AppEnvironment.getAppType())
                .subscribe(beans -> applySku(appContext, beans), SplashViewModel::handleError)
                .isDisposed();
    }

    private static void applySku(Context context, List<BigMainBean> bigMainBeans) throws Exception {
        // Only index 0 is used, so an empty list makes get(0) throw.
        XnTongjiUtils.setSku(context, bigMainBeans.get(0).getSku());
    }

    private static void handleError(Throwable throwable) throws Exception {
    }
}
