/*
 * Both methods post the same form-encoded fields to the token endpoint. The Observable form fits
 * an Rx pipeline. The Call form can instead be executed synchronously on the calling thread.
 */
package com.evdanix.push.alliance.huawei.netapi;

import com.evdanix.push.alliance.huawei.beans.AuthTokenBean;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 华为 OAuth 鉴权接口（client_credentials 方式获取 access_token）
 */
public interface HwAuthenApi {

    /**
     * Each argument is sent as the form field its annotation names, in the request body.
     */
    @FormUrlEncoded
    @POST("token")
    Observable<AuthTokenBean> getAuthToken(@Field("grant_type") String grantType,
                                           @Field("client_id") String clientId,
                                           @Field("client_secret") String clientSecret);

    @FormUrlEncoded
    @POST("token")
    Call<AuthTokenBean> getSyncAuthToken(@Field("grant_type") String grantType,
                                         @Field("client_id") String clientId,
                                         @Field("client_secret") String clientSecret);
}
