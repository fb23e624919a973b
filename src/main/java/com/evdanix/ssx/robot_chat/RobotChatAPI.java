package com.evdanix.ssx.robot_chat;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The robot chat's server: the entries of an app type and sku, given as RSA-encrypted, URL-encoded
 * JSON {appType, sku}.
 */
public interface RobotChatAPI {
    @GET("robot/getSkuJumpInfo")
    Observable<SkuJumpInfoBean> getSkuJumpInfo(@Query(value = "data", encoded = true) String data, @Query("t") long time);
}
