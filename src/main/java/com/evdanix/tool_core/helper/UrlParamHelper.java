/*
 * Builds request URLs through RequestHelper and fetches a URL's response body as text, running a
 * blocking OkHttp GET on a new thread while the caller waits for the result.
 */
package com.evdanix.tool_core.helper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带参数的请求地址，及按地址同步取回上课服务器的应答。
 * 上课服务器应答的加密方式不在首个提交里，应答按服务器发来的原样（JSON 文本）读回
 */
public class UrlParamHelper {

    /**
     * Shared by every fetch, so OkHttp reuses its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** url 加上 params 作查询参数（同 RequestHelper 记应答所用的地址） */
    public static String buildUrl(String url, Map<String, String> params) {
        return RequestHelper.buildSignedUrl(url, params);
    }

    /**
     * 同步 GET 该地址，返回应答的文本；请求失败时为 null。调用方常在主线程（Flutter 通道），
     * 主线程不许联网，所以请求在子线程发出，这里等它的结果
     */
    public static String decryptResponse(final String url) {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    // Body text is returned for any HTTP status, because execute throws only on
                    // transport failure; string() reads the whole body into memory, and the
                    // try-with-resources closes the response.
                    return response.body() == null ? null : response.body().string();
                }
            }
        });
        new Thread(task).start();
        try {
            // An IOException thrown inside call comes back wrapped in ExecutionException and maps
            // to null here.
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
