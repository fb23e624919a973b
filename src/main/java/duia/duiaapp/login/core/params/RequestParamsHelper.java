package duia.duiaapp.login.core.params;

/**
 * 登录请求带的客户端参数
 */
public class RequestParamsHelper {

    /** The host app's type, sent with the login requests (DeviceHelper.setAppType). */
    public static int appType;

    /** The signed-in user's type and role as the server gives them (0 while unknown). */
    public static int userType;
    public static int roleType;

    public static String getParams() {
        return duia.duiaapp.login.core.config.RequestParamsHelper.getRequestParams();
    }
}
