package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * 一键登录完成：一键登录页收到后结束
 */
public class LoginSuccessEvent {
}
