/*
 * All three endpoints post a body to paths under the tags/ base that HeytapMobileApiFactory sets.
 * get_all_tags takes a RegIdBodyBean and returns an OppoTagBean. subscribe_tags and
 * unsubscribe_tags share SubTagBodyBean and both return a String payload inside BaseResultBean.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.oppo.beans.BaseResultBean;
import com.evdanix.push.alliance.oppo.beans.OppoTagBean;
import com.evdanix.push.alliance.oppo.beans.RegIdBodyBean;
import com.evdanix.push.alliance.oppo.beans.SubTagBodyBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * OPPO 推送服务端的标签接口，auth_token 由 OppoTokenInterceptor 加入请求头
 */
public interface HeytapMobileApi {

    @POST("get_all_tags")
    Observable<BaseResultBean<OppoTagBean>> getAllTags(@Body RegIdBodyBean body);

    @POST("subscribe_tags")
    Observable<BaseResultBean<String>> subscribeTags(@Body SubTagBodyBean body);

    @POST("unsubscribe_tags")
    Observable<BaseResultBean<String>> unSubscribeTags(@Body SubTagBodyBean body);
}
