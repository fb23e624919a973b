/*
 * OkHttp interceptor that replaces each request body with a form holding a millisecond timestamp,
 * the app key and a SHA-256 sign over app key, timestamp and master secret. Any fields the caller
 * put in the body are dropped, while URL, method and headers are kept. The timestamp is read once
 * per request, so the value sent matches the one that was signed.
 */
package com.evdanix.push.alliance.oppo.netapi;

import com.evdanix.push.alliance.utils.SignUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个给所有当前的所有请求信息体添加时间戳，appKey 和签名 sign。
 */
public class OppoSignInterceptor implements Interceptor {
    private final String appKey;

    private final String appMasterSecret;

    /**
     * @param appKey          oppo透传服务appKey
     * @param appMasterSecret oppo透传服务 appMasterSecret
     */
    public OppoSignInterceptor(String appKey, String appMasterSecret) {
        this.appKey = appKey;
        this.appMasterSecret = appMasterSecret;
    }

    /**
     * Because chain.proceed also runs inside the lock, requests through the same instance are sent
     * one at a time, not only signed one at a time.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = rebuildRequest(chain.request());
        return chain.proceed(request);
    }

    /**
     * 重建请求，主要是请求头的参数和信息体， 拦截操作就是在此做的
     */
    private Request rebuildRequest(Request oldRequest) {
        //timestamp
        long timestamp = System.currentTimeMillis();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("timestamp", String.valueOf(timestamp));//时间戳
        builder.add("app_key", appKey);//AppKey
        // The same timestamp string feeds the form field and the sign: for timestamp t the sign is
        // the lowercase hex SHA-256 of appKey, t and the secret joined with no separator.
        String sign = SignUtils.oppoAuthSign(appKey, String.valueOf(timestamp), appMasterSecret);
        if (sign != null) {
            builder.add("sign", sign);//签名
        }

        FormBody formBody = builder.build();

        // Keeping the old method while passing the new body swaps in the form encoding and leaves
        // the URL and headers as they were.
        Request newRequest = oldRequest.newBuilder()
                .method(oldRequest.method(), formBody)
                .build();

        return newRequest;
    }
}
