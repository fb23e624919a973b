/*
 * Counts failures per label in the login_failure preferences.
 */
package duia.duiaapp.login.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 登录失败记录：每种失败累计次数
 */
public class LoginFailureHelper {

    public static void record(String label) {
        SharedPreferences sp = AppContextHelper.getContext().getSharedPreferences("login_failure", Context.MODE_PRIVATE);
        // Read-then-write increment: an unseen label starts at 0, so its first record stores 1.
        sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
    }
}
