package duia.duiaapp.login.core.helper;

/**
 * 登录模块的服务环境（rdtest / test / release），由宿主 app 设置；选协议、隐私条款的网址
 */
public class EnvConfig {

    public static String env = "release";
}
