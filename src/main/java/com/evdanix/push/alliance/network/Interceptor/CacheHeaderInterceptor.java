/*
 * Interceptor that rewrites each request passing through it so its Cache-Control accepts a cached
 * response at most 2 seconds old, or one up to 2 seconds past its freshness, before going to the
 * network.
 */
package com.evdanix.push.alliance.network.Interceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求设置 2 秒的 max-age 与 max-stale 缓存控制
 */
public class CacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Setting this on the request replaces any Cache-Control header the caller set, so other
        // per-request cache hints do not survive this interceptor.
        CacheControl cacheControl = new CacheControl.Builder()
                .maxAge(2, TimeUnit.SECONDS)
                .maxStale(2, TimeUnit.SECONDS)
                .build();
        Request request = chain.request();
        request = request.newBuilder()
                .cacheControl(cacheControl)
                .build();
        return chain.proceed(request);
    }
}
