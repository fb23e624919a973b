/*
 * Appends tags/ to OppoMobileApiFactory's base URL, so the tag endpoints resolve beneath it. A new
 * client carrying OppoTokenInterceptor(tokenHelper) sees every request made through the returned
 * service.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.network.ServiceApiFactory;

import okhttp3.OkHttpClient;

public final class HeytapMobileApiFactory {

    public static HeytapMobileApi create(OppoTokenHelper tokenHelper) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OppoTokenInterceptor(tokenHelper))
                .build();
        return ServiceApiFactory.getInstance().getService(HeytapMobileApi.class, client, OppoMobileApiFactory.BASE_URL + "tags/");
    }
}
