/*
 * Builds the shared query string, for example "appType=<type>&platform=1&version=<name>", with no
 * leading "?" and without URL-encoding the values.
 */
package com.evdanix.library.duia_utils;

import com.evdanix.frame.AppEnvironment;

/**
 * 统计接口的公共参数：应用、平台与版本
 */
public class RequestParamUtils {

    public static String getRequestParam() {
        return "appType=" + AppEnvironment.appType() + "&platform=1&version=" + AppEnvironment.getVersionName();
    }
}
