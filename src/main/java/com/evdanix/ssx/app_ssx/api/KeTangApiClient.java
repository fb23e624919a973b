/*
 * Lazily builds the KeTangApi service on the first getApi call and caches it. The base URL starts
 * at a default and switches to the release or rdtest URL only when AppConfig reports that
 * environment, compared case-insensitively. A null environment is not compared and keeps the
 * default.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ApiClient;

/**
 * KeTang API 管理类
 */
public class KeTangApiClient {
    private static final String TAG = "g";
    private KeTangApi api;

    private KeTangApiClient() {
    }

    public static KeTangApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public KeTangApi getApi() {
        if (api == null) {
            //动态环境配置
            String baseUrl = "http://courses-qa.example/";
            if (AppConfig.getInstance().getEnvironment() != null) {
                if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                    baseUrl = "https://courses-prod.example/";
                } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                    baseUrl = "http://courses-staging.example/";
                }
            }
            api = ApiClient.getInstance().createService(KeTangApi.class, baseUrl);
        }
        return api;
    }

    static class InstanceHolder {
        static final KeTangApiClient INSTANCE = new KeTangApiClient();
    }
}
