package duia.duiaapp.login.ui.getpw;

/**
 * 重设密码成功
 */
public class ForgetPasswordSuccessEvent {
}
