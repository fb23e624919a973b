/*
 * Builds a JSON string of platform 1 and the app's version name.
 */
package duia.duiaapp.login.core.config;

import com.evdanix.frame.AppEnvironment;

/**
 * 登录请求带的客户端参数
 */
public class RequestParamsHelper {

    public static String getRequestParams() {
        return "{\"platform\":1,\"version\":\"" + AppEnvironment.getVersionName() + "\"}";
    }
}
