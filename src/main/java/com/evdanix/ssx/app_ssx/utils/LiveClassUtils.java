/*
 * Looks up a live class by id over the network and opens the screen that fits its state: 0 opens
 * the course detail, 1 the live room and 2 the playback. Both the request and the subscriber run
 * on the io scheduler, so routeByState calls the jump helpers off the main thread. Any failure
 * skips routing and posts a CourseTabSwitchEvent(2, 0) instead. That includes a network error or a
 * null getResInfo result, which RxJava's map turns into an error.
 */
package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;
import android.util.Log;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.living.LivingJumpHelper;
import com.evdanix.ssx.lib_common.ssx.event.CourseTabSwitchEvent;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LiveClassUtils {

    /***
     * 直播课以公开课ID查询，再按直播间状态打开课程详情、直播间或回放
     *
     * @param id 直播课ID
     */
    public static void navigateLiveClass(Context context, long id) {
        KeTangApiClient.getInstance()
                .getApi()
                .findLiveById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<KeTangHttpResult<PubicClassBean>, PubicClassBean>() {
                    @Override
                    public PubicClassBean apply(@NonNull KeTangHttpResult<PubicClassBean> pubicClassBeanKeTangHttpResult) throws Exception {
                        return pubicClassBeanKeTangHttpResult.getResInfo();
                    }
                })
                .subscribe(it -> routeByState(context, it), e -> onLoadError(e))
                .isDisposed();
    }


    private static void routeByState(Context context, PubicClassBean it) throws Exception {
        // A state other than 0, 1 or 2 opens nothing and posts no event.
        switch (it.getStates()) {
            case 0:
                LivingJumpHelper.openCourseDetail(context, it);
                break;
            case 1:
                LivingJumpHelper.jumpLiving(context, it);
                break;
            case 2:
                LivingJumpHelper.jumpPlayback(context, it);
                break;
        }
    }

    private static void onLoadError(Throwable e) throws Exception {
        Log.d("LiveUtils", "未找到直播课");
        //没有找到这个直播课时，通知切换课程标签
        EventBus.getDefault().post(new CourseTabSwitchEvent(2, 0));
    }
}
