/*
 * Reads login switches from online config: a switch is on only when its value is exactly the
 * string "1", so a missing key or any other value counts as off.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.onlineconfig.api.OnlineConfig;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 登录相关的在线配置："1" 为开
 */
public class LoginOnlineHelper {

    private static final LoginOnlineHelper INSTANCE = new LoginOnlineHelper();

    public static LoginOnlineHelper getInstance() {
        return INSTANCE;
    }

    /** 一键登录是否开放 */
    public boolean isOneKeyLoginOpen() {
        return isOn("oneKeyLoginOpen");
    }

    /** 一键登录用闪验（否则用极光） */
    public boolean isFlashVerifyLogin() {
        return isOn("flashVerifyLogin");
    }

    private boolean isOn(String key) {
        // The constant is the receiver of equals, so a null config value gives false instead of
        // throwing.
        return "1".equals(OnlineConfig.getInstance().getConfig(AppContextHelper.getContext(), key));
    }
}
