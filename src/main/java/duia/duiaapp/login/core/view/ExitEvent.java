package duia.duiaapp.login.core.view;

/**
 * 隐私弹窗：用户再次拒绝，退出 app
 */
public class ExitEvent {
}
