package duia.duiaapp.login.ui.userlogin.login.event;

/**
 * 登录流程结束：刷脸开始页收到后结束
 */
public class LoginFinishEvent {
}
