/*
 * Adds an Authorization header carrying the cached access token to each outgoing request. When the
 * cache holds no token, or the token has fully expired, it first fetches a new one synchronously
 * through HwTokenHelper.
 */
package com.evdanix.push.alliance.huawei.netapi;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.push.alliance.PushConstant;
import com.evdanix.push.alliance.huawei.beans.AuthTokenBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HwTokenInterceptor implements Interceptor {

    private final HwTokenHelper tokenHelper;

    public HwTokenInterceptor(HwTokenHelper tokenHelper) {
        this.tokenHelper = tokenHelper;
    }

    /**
     * Because this method is synchronized, requests through this instance take turns, so
     * concurrent calls that find an expired token fetch one after another rather than at the same
     * time.
     */
    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request request = rebuildRequest(chain.request());
        return chain.proceed(request);
    }

    private Request rebuildRequest(Request origRequest) {

        String method = origRequest.method();

        RequestBody body = origRequest.body();

        Request.Builder builder = origRequest.newBuilder();

        builder.method(method, body);

        AuthTokenBean bean;

        if (tokenHelper.isTokenExpired()) {

            bean = tokenHelper.syncRequestToken();

        } else {
            bean = tokenHelper.getAuthTokenBean();
        }

        // Covers an empty cache and a failed first fetch; on the main thread both fetches return
        // null, and the request goes out with no header.
        if (bean == null) {
            bean = tokenHelper.syncRequestToken();
        }

        if (PushConstant.INSTANCE.isDebug()) {
            Log.e("PushAlliance", "request bean=" + bean);
        }

        if (bean != null) {
            String tokenType = TextUtils.isEmpty(bean.getToken_type()) ? "Bearer" : bean.getToken_type();
            builder.addHeader("Authorization", tokenType + " " + bean.getAccess_token());
        }

        return builder.build();
    }

}
