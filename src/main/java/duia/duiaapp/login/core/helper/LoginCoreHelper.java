package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.PrivacyCheckHelper;

/**
 * 登录模块对外的用户数据
 */
public class LoginCoreHelper {

    /** The WeChat id the user entered after registering (PerfectWeixinDialog), empty if none. */
    public static String getWxId() {
        return PrivacyCheckHelper.getSavedString(AppContextHelper.getContext(), "weixin_number");
    }
}
