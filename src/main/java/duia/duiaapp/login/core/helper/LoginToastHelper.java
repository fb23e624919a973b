/*
 * Shows a login result message through the tool_core toast.
 */
package duia.duiaapp.login.core.helper;

/**
 * 登录结果提示
 */
public class LoginToastHelper {

    public static void show(String message) {
        com.evdanix.tool_core.helper.ToastHelper.show(message);
    }
}
