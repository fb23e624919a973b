/*
 * Retrofit interface with one GET that fetches a page of topics. The int named category is sent as
 * groupId, and idx and len go as query parameters.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.BangHttpResult;
import com.evdanix.ssx.lib_common.ssx.bean.TopicPageBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicApi {
    @GET("api/show/topic")
    Observable<BangHttpResult<TopicPageBean>> getTopicPage(@Query("groupId") int category, @Query("idx") int idx, @Query("len") int len);
}
