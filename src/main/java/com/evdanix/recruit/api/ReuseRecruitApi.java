/*
 * Fetches the signed-in user's resume progress from the base URL given by
 * UrlConfig.getKetangApiUrl. It stores the value in the static resumeProgress and forwards each
 * outcome to the optional callbacks. A new request is built and subscribed on every call, with
 * RxSchedulers deciding its threads.
 */
package com.evdanix.recruit.api;

import com.evdanix.frame.AccountManager;
import com.evdanix.tool_core.helper.UrlConfig;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * 招聘模块共用的请求；取到的数据缓存在静态字段里
 */
public class ReuseRecruitApi {

    /** 简历完成度，取到后缓存 */
    public static int resumeProgress;

    /** callbacks 可为 null（只预先取数缓存） */
    public static void getResumeProgress(final MVPModelCallbacks<Integer> callbacks) {
        ServiceGenerator.getCustomService(UrlConfig.getKetangApiUrl(), RestRecruitApi.class)
                .getResumeProgress(AccountManager.getUserId())
                .compose(RxSchedulers.<BaseModel<Integer>>compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer progress) {
                        // A null progress is cached as 0 but passed to callbacks as null.
                        resumeProgress = progress == null ? 0 : progress;
                        if (callbacks != null) callbacks.onSuccess(progress);
                    }

                    // On failure, resumeProgress keeps whatever an earlier call stored.
                    @Override
                    protected void onException(BaseModel model) {
                        if (callbacks != null) callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callbacks != null) callbacks.onError(e);
                    }
                });
    }
}
