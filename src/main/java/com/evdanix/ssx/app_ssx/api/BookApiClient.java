/*
 * Lazily builds and caches the BookApi service, choosing its base URL from AppConfig's environment
 * the first time getApi is called. Release and rdtest are compared case-insensitively, and any
 * other value gets the third URL.
 */
package com.evdanix.ssx.app_ssx.api;

import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.net.ApiClient;

public class BookApiClient {
    private static final String TAG = "e";

    private BookApi api;
    private BookApiClient() { }

    public static BookApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BookApi getApi() {
        if (api == null) {
            //动态环境配置
            String baseUrl;
            if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
                baseUrl = "https://books-prod.example/";
            } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
                baseUrl = "http://books-staging.example/";
            } else {
                baseUrl = "http://books-qa.example/";
            }

            api = ApiClient.getInstance().createService(BookApi.class, baseUrl);
        }
        return api;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance.
     */
    static class InstanceHolder {
        static final BookApiClient INSTANCE = new BookApiClient();
    }
}
