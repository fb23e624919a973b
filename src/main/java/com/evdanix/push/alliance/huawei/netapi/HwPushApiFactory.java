/*
 * Each create() builds a new OkHttpClient whose HwTokenInterceptor is given tokenHelper. Every
 * request made through the returned service passes that interceptor.
 */
package com.evdanix.push.alliance.huawei.netapi;

import com.evdanix.push.alliance.network.ServiceApiFactory;

import okhttp3.OkHttpClient;

public final class HwPushApiFactory {

    static final String BASE_URL = "https://push-api.cloud.huawei.com/";

    public static HwPushApi create(HwTokenHelper tokenHelper) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HwTokenInterceptor(tokenHelper))
                .build();
        return ServiceApiFactory.getInstance().getService(HwPushApi.class, client, BASE_URL);
    }
}
