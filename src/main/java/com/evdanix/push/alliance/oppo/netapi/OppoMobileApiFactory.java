/*
 * create() builds a client whose OppoSignInterceptor receives appKey and appMasterSecret, and
 * every request of the returned service passes through it. BASE_URL is also the base that
 * HeytapMobileApiFactory extends for the tag API.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.network.ServiceApiFactory;

import okhttp3.OkHttpClient;

public final class OppoMobileApiFactory {

    static final String BASE_URL = "https://api.push.oppomobile.com/server/v1/";

    public static OppoMobileApi create(String appKey, String appMasterSecret) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OppoSignInterceptor(appKey, appMasterSecret))
                .build();
        return ServiceApiFactory.getInstance().getService(OppoMobileApi.class, client, BASE_URL);
    }
}
