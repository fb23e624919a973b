/*
 * Shows a message as a toast; post is an alias that shows it at once.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.ToastHelper;

/**
 * 登录模块提示
 */
public class LoginMessageHelper {

    public static void show(String message) {
        ToastHelper.show(message);
    }

    public static void post(String message) {
        show(message);
    }
}
