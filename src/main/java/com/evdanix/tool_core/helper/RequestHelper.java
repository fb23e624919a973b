/*
 * Responses are kept only in memory, in a process-wide concurrent map, so the copies are lost when
 * the process ends and a later response for the same key replaces the earlier one.
 */
package com.evdanix.tool_core.helper;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 接口应答的本地副本：每个成功的表单请求按 buildSignedUrl（地址加按名排序的参数）记下应答，
 * 无网时由 decodeBody 读回
 */
public class RequestHelper {

    private static final Map<String, String> BODIES = new ConcurrentHashMap<>();

    /** 记下应答的拦截器（加在请求客户端上） */
    public static final Interceptor CACHE = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            // Only successful responses to form-encoded requests are stored; requests with any
            // other body or none pass through untouched.
            if (response.isSuccessful() && request.body() instanceof FormBody && response.body() != null) {
                FormBody form = (FormBody) request.body();
                // Sorted by name so the key matches buildSignedUrl whatever the field order; a
                // repeated name keeps its last value.
                Map<String, String> params = new TreeMap<>();
                for (int i = 0; i < form.size(); i++) {
                    params.put(form.name(i), form.value(i));
                }
                // peekBody copies at most 1 MiB without consuming the response, so the caller
                // still gets the full body; longer bodies are stored truncated.
                ResponseBody copy = response.peekBody(1024 * 1024);
                BODIES.put(buildSignedUrl(request.url().toString(), params), copy.string());
            }
            return response;
        }
    };

    public static String buildSignedUrl(String url, Map<String, String> params) {
        // Values are appended unencoded; e.g. /api/list with {b=2, a=1} gives /api/list?a=1&b=2,
        // and empty params return the url unchanged.
        StringBuilder builder = new StringBuilder(url);
        char separator = '?';
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            builder.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        return builder.toString();
    }

    /** 该请求上次的应答，没有时为 null */
    public static String decodeBody(String signedUrl) {
        return BODIES.get(signedUrl);
    }
}
