/*
 * getAllTopic puts appId into the request path and sends the device token as the request body. The
 * topic result comes back as an Observable.
 */
package com.evdanix.push.alliance.huawei.netapi;

import com.evdanix.push.alliance.huawei.beans.ReqPushToken;
import com.evdanix.push.alliance.huawei.beans.TopicResultBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 华为推送服务端的主题接口，Authorization 由 HwTokenInterceptor 加入请求头
 */
public interface HwPushApi {

    @POST("v1/{appId}/topic:list")
    Observable<TopicResultBean> getAllTopic(@Path("appId") String appId, @Body ReqPushToken token);
}
