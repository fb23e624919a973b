/*
 * Retrofit interface with one form-encoded POST that returns a Boolean team status, wrapped in
 * OrderBaseModel, for a user and an activity.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.ssx.bean.OrderBaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BargainApi {
    @FormUrlEncoded
    @POST("mpBargainTeam/getTeamStatue")
    Observable<OrderBaseModel<Boolean>> getTeamStatus(@Field("userId") long userId,@Field("activityId") int activityId);
}
