package duia.duiaapp.login.ui.logout;

/**
 * 账号注销已提交
 */
public class LogoutSuccessEvent {
}
