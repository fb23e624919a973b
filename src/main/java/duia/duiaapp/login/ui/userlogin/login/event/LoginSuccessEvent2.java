package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * 登录成功：登录流程中的页面收到后关闭
 */
public class LoginSuccessEvent2 {
}
