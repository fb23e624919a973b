package duia.duiaapp.login.core.view;

/**
 * 隐私弹窗：用户同意
 */
public class AgreeEvent {
}
