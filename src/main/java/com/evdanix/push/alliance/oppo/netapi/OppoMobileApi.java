/*
 * Both methods post to auth and take no arguments of their own. The Observable form suits Rx
 * pipelines, and the Call form can run synchronously.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.oppo.beans.AuthTokenBean;
import com.evdanix.push.alliance.oppo.beans.BaseResultBean;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.POST;

/**
 * OPPO 推送服务端的鉴权接口，信息体由 OppoSignInterceptor 填写
 */
public interface OppoMobileApi {

    @POST("auth")
    Observable<BaseResultBean<AuthTokenBean>> getAuthToken();

    @POST("auth")
    Call<BaseResultBean<AuthTokenBean>> getSyncAuthToken();
}
