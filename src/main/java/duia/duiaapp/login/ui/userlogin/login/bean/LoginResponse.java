package duia.duiaapp.login.ui.userlogin.login.bean;

/**
 * 发送登录验证码接口的返回
 */
public class LoginResponse {
}
