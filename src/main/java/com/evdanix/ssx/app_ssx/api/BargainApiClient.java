/*
 * Lazily builds the BargainApi Retrofit service on the first getApi call and caches it. The base
 * URL comes from AppConfig's environment: release, rdtest, or any other value. Because of the
 * cache, the environment is read only once for the life of the singleton.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ApiClient;

/**
 * 砍价API 管理类
 */
public class BargainApiClient {
    private static final String TAG = "i";
    private BargainApi api;

    private BargainApiClient() {
    }

    public static BargainApiClient getInstance() {
        return BargainApiClient.InstanceHolder.INSTANCE;
    }

    public BargainApi getApi() {
        if (api == null) {
            //动态环境配置
            String baseUrl;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseUrl = "https://promo-prod.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseUrl = "https://promo-staging.example/";
            } else {
                baseUrl = "https://promo-qa.example/";
            }
            api = ApiClient.getInstance().createService(BargainApi.class, baseUrl);
        }
        return api;
    }

    /**
     * The JVM initializes this nested class on first access from getInstance, creating the single
     * instance lazily.
     */
    static class InstanceHolder {
        static final BargainApiClient INSTANCE = new BargainApiClient();
    }
}
