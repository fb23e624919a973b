/*
 * Builds Retrofit service proxies over one shared OkHttp client with fixed timeouts and the
 * RequestHelper.CACHE interceptor. Bodies are converted with Gson, and RxJava2 call adapters let
 * service methods return Observables. Each call builds a new Retrofit, which is how the base URL
 * follows the current UrlConfig value.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.RequestHelper;
import com.evdanix.tool_core.helper.UrlConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按根地址创建 Retrofit 接口；根地址每次按当前环境读取
 */
public class ServiceGenerator {

    /**
     * Shared by every service, so the connection pool and the interceptor are set up once;
     * timeouts are 15 s to connect and 20 s each to read and write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(RequestHelper.CACHE)
            .build();

    public static <S> S getCustomService(String baseUrl, Class<S> serviceClass) {
        // Retrofit throws IllegalArgumentException unless baseUrl ends in "/". A proxy keeps the
        // base URL it was built with, so one obtained before an environment switch still uses the
        // old URL.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /** 上课接口 */
    public static <S> S getService(Class<S> serviceClass) {
        return getCustomService(UrlConfig.getKetangApiUrl(), serviceClass);
    }

    public static <S> S getAIService(Class<S> serviceClass) {
        return getCustomService(UrlConfig.getAiUrl(), serviceClass);
    }

    /** 不随环境切换，总用正式的上课接口 */
    public static <S> S getAlwaysReleaseService(Class<S> serviceClass) {
        return getCustomService(UrlConfig.getDefaultKetangUrl(), serviceClass);
    }

    public static <S> S getWeChatApiService(Class<S> serviceClass) {
        return getCustomService(UrlConfig.getWeixinApiUrl(), serviceClass);
    }
}
