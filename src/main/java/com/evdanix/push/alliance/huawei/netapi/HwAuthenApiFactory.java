/*
 * Builds the OAuth API at BASE_URL through the ServiceApiFactory overload that takes no client, so
 * no token interceptor is added.
 */
package com.evdanix.push.alliance.huawei.netapi;

import com.evdanix.push.alliance.network.ServiceApiFactory;

public final class HwAuthenApiFactory {

    static final String BASE_URL = "https://oauth-login.cloud.huawei.com/oauth2/v3/";

    public static HwAuthenApi create() {
        return ServiceApiFactory.getInstance().getService(HwAuthenApi.class, BASE_URL);
    }
}
