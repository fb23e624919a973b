package duia.duiaapp.login.ui.getpw;

/**
 * 忘记密码界面：mvp
 */
public interface GetPwBaseView extends com.evdanix.tool_core.base.mvp.IBaseModel {
}
