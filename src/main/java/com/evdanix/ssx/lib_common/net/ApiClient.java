package com.evdanix.ssx.lib_common.net;

/**
 * The app's HTTP client: holds the base url that its services are built on.
 */
public class ApiClient {

    private String baseUrl;
    private boolean debug;

    private static class InstanceHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(String baseUrl, boolean debug) {
        this.baseUrl = baseUrl;
        this.debug = debug;
    }
}
