/*
 * Posts LoginSuccessEvent2 and then LoginFinishEvent through EventBusHelper; it keeps no state and
 * each call posts both events afresh.
 */
package duia.duiaapp.login.ui.userlogin.login.helper;

import com.evdanix.tool_core.helper.EventBusHelper;

import duia.duiaapp.login.ui.userlogin.login.event.LoginFinishEvent;
import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2;

/**
 * 关闭登录流程中打开的页面（登录页收到 LoginSuccessEvent2、刷脸开始页收到 LoginFinishEvent 后结束）
 */
public class LoginPageHelper {

    public static void finishLoginPages() {
        EventBusHelper.post(new LoginSuccessEvent2());
        EventBusHelper.post(new LoginFinishEvent());
    }
}
