/*
 * OkHttp interceptor that adds an auth_token header from the stored token. It fetches a new token
 * synchronously through OppoTokenHelper when the stored one is over 24 hours old or missing. The
 * fetch runs on the thread executing the call, inside this instance's lock. Because chain.proceed
 * also runs inside that lock, requests through this instance are sent one at a time.
 */
package com.evdanix.push.alliance.oppo.netapi;

import android.util.Log;

import com.evdanix.push.alliance.PushConstant;
import com.evdanix.push.alliance.oppo.beans.AuthTokenBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 一个为信息体添加 auth_token 的拦截器。
 */
public class OppoTokenInterceptor implements Interceptor {
    private final OppoTokenHelper tokenHelper;

    public OppoTokenInterceptor(OppoTokenHelper tokenHelper) {
        this.tokenHelper = tokenHelper;
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = rebuildRequest(chain.request());
        return chain.proceed(request);
    }

    /**
     * 重建请求三要素
     *
     * @param request 之前的网络请求 Request
     * @return 重建后的网络请求 Request
     */
    private Request rebuildRequest(Request request) {
        RequestBody body = request.body();
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), body);

        //token 过期时同步阻塞请求新的 token
        AuthTokenBean bean;
        // An expired token, including no saved data at all, goes straight to the server; otherwise
        // the cached values are used without a network call.
        if (tokenHelper.isTokenExpired()) {
            bean = tokenHelper.syncRequestToken();
        } else {
            bean = tokenHelper.getAuthTokenBean();
        }
        // This runs whenever the first source gave nothing, so an expired token whose refresh
        // fails costs two blocking requests before giving up.
        if (bean == null) {
            //没有时，兜底处理，也进行同步处理
            bean = tokenHelper.syncRequestToken();
        }
        if (PushConstant.INSTANCE.isDebug()) {
            Log.e("PushAlliance", "request bean=" + bean);
        }
        // Without a usable token the request still goes out, only without the header.
        if (bean != null && bean.getAuth_token() != null && bean.getAuth_token().length() != 0) {
            builder.addHeader("auth_token", bean.getAuth_token());
        }
        return builder.build();
    }
}
