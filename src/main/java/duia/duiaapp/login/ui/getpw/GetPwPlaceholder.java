package duia.duiaapp.login.ui.getpw;

/**
 * 忘记密码界面：mvp
 */
public class GetPwPlaceholder {
}
