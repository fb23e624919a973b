/*
 * Lazily creates and caches the TopicApi service on the first getApi call. AppConfig's
 * environment, compared case-insensitively, picks the release, rdtest or fallback base URL.
 * TopicApi's path has no leading slash, so Retrofit appends it to the base URL, which ends in a
 * slash.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ApiClient;

/**
 * Topic API 管理类
 */
public class TopicApiClient {
    private static final String TAG = "b";

    private TopicApi api;

    private TopicApiClient() {
    }

    public static TopicApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public TopicApi getApi() {
        if (api == null) {
            //动态环境配置
            String baseUrl;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseUrl = "https://forum-prod.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseUrl = "http://forum-staging.example/";
            } else {
                baseUrl = "https://forum-qa.example/";
            }
            api = ApiClient.getInstance().createService(TopicApi.class, baseUrl);
        }
        return api;
    }

    static class InstanceHolder {
        static final TopicApiClient INSTANCE = new TopicApiClient();
    }
}
