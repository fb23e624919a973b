/*
 * Obtains and caches the push service auth token. Requests go through the API built from the app
 * key and master secret, and successful results are stored through OppoSpUtils, which also answers
 * the expiry checks. requestToken is an asynchronous refresh that runs only once the stored token
 * is older than 8 hours. syncRequestToken blocks, and OppoTokenInterceptor calls it when the
 * 24-hour check fails. Both store only what OppoSpUtils.saveToken accepts.
 */
package com.evdanix.push.alliance.oppo.netapi;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.evdanix.push.alliance.network.HttpObserver;
import com.evdanix.push.alliance.network.SchedulerTransformer;
import com.evdanix.push.alliance.oppo.beans.AuthTokenBean;
import com.evdanix.push.alliance.oppo.beans.BaseResultBean;
import com.evdanix.push.alliance.oppo.utils.OppoSpUtils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public final class OppoTokenHelper {

    private final OppoMobileApi oppoMobileApi;
    private final Context context;

    public OppoTokenHelper(Context context, String appKey, String appMasterSecret) {
        this.context = context;
        this.oppoMobileApi = OppoMobileApiFactory.create(appKey, appMasterSecret);
    }

    /**
     * 异步请求”调token接口”获取auth_token
     */
    public void requestToken() {
        // Nothing is requested while the stored token is younger than 8 hours, so a refresh can
        // happen here before the interceptor's 24-hour check would force a blocking one.
        if (!OppoSpUtils.isTokenExpired8H(this.context)) {
            return;
        }
        oppoMobileApi.getAuthToken()
                .flatMap(new FunctionRespRowData<>())
                .compose(new SchedulerTransformer<>())
                .subscribe(new HttpObserver<>(tokenBean -> {
                    Log.d("PushAlliance", "requestToken save auth_token！");
                    OppoSpUtils.saveToken(context, tokenBean);
                }, throwable -> Log.e("PushAlliance", "requestToken err=" + throwable)));
    }


    /**
     * 同步请求”调token接口”获取auth_token
     *
     * @return AuthTokenBean
     */
    public AuthTokenBean syncRequestToken() {
        // A blocking network call on the main thread is refused, and callers get null;
        // OppoTokenInterceptor then sends its request without an auth_token header.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Log.e("PushAlliance", "syncRequestToken cannot run on the main thread！");
            return null;
        }

        Call<BaseResultBean<AuthTokenBean>> authToken = oppoMobileApi.getSyncAuthToken();
        AuthTokenBean token = null;
        try {
            // A token is returned only when all four hold: HTTP 200, a non-null body, result code
            // 0 and non-null data. Any other HTTP status or result code returns null without
            // throwing.
            Response<BaseResultBean<AuthTokenBean>> execute = authToken.execute();
            if (execute.code() == 200) {
                if (execute.body() != null) {
                    BaseResultBean<AuthTokenBean> tokenResultBean = execute.body();
                    if (tokenResultBean.getCode() == 0
                            && tokenResultBean.getData() != null) {
                        token = tokenResultBean.getData();
                        Log.d("PushAlliance", "syncRequestToken save auth_token！");
                        // The bean is returned even when saveToken declines to store it, for
                        // example when its create_time is missing or zero.
                        OppoSpUtils.saveToken(context, token);
                    }
                }
            }
        } catch (IOException e) {
            // Network failures are only logged, so callers see the same null as for a rejected
            // response.
            Log.e("PushAlliance", "syncRequestToken err=" + e.getMessage());
            e.printStackTrace();
        }
        return token;
    }

    /**
     * sp 中本地获取auth_token信息
     *
     * @return bean
     */
    public AuthTokenBean getAuthTokenBean() {
        return OppoSpUtils.getAuthTokenBean(this.context);
    }

    /**
     * 判断token是否超过24小时，过期的话，需要重新申请新的token
     *
     * @return true 超过24小时 ；反之，未超24小时
     */
    public boolean isTokenExpired() {
        return OppoSpUtils.isTokenExpired(context);
    }
}
