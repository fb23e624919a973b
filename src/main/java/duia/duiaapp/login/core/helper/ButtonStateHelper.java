/*
 * Switches a login button between enabled and disabled by setting its enabled flag together with
 * the matching background color resource; enable and disable just forward to the two style
 * methods.
 */
package duia.duiaapp.login.core.helper;

import android.widget.TextView;

import duia.duiaapp.login.R;

/**
 * 登录页按钮的可用 / 不可用样式
 */
public class ButtonStateHelper {

    public static void setEnabledStyle(TextView button) {
        button.setEnabled(true);
        button.setBackgroundResource(R.color.cl_00C693);
    }

    public static void enable(TextView button) {
        setEnabledStyle(button);
    }

    public static void disable(TextView button) {
        setDisabledStyle(button);
    }

    public static void setDisabledStyle(TextView button) {
        button.setEnabled(false);
        button.setBackgroundResource(R.color.cl_888A8B);
    }
}
