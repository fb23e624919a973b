/*
 * Login-module toast helper; show, showMessage and showToast all forward to the tool_core
 * ToastHelper, named in full because this class shares its simple name.
 */
package duia.duiaapp.login.core.helper;

/**
 * 登录模块提示
 */
public class ToastHelper {

    public static void show(String message) {
        com.evdanix.tool_core.helper.ToastHelper.show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showToast(String message) {
        show(message);
    }
}
