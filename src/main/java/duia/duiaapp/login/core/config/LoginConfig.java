package duia.duiaapp.login.core.config;

/**
 * 登录模块配置，由宿主 app 设置
 */
public class LoginConfig {

    /** 一键登录（运营商）是否开启 */
    public static boolean oneKeyLoginEnabled;
    /** 登录时是否需要人脸核验 */
    public static boolean faceLoginEnabled;
    /** 单点登录：新设备需验证身份 */
    public static boolean singleSignOnRequired;
    /** 刚注册并登录 */
    public static boolean isRegisterLogin;
    /** 一键登录页的自定义协议地址，空时用默认 */
    public static String customLoginUrl = "";
    /** 一键登录 SDK 的配置（json） */
    public static String oneKeyConfig = "{}";
    /** 登录来源 */
    public static int sourceType;
    /** 微信开放平台 AppId */
    public static String WX_APP_ID = "";
}
