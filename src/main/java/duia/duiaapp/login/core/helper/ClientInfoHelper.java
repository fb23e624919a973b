/*
 * Builds an "Android <release> <model>" string from the Build fields.
 */
package duia.duiaapp.login.core.helper;

import android.os.Build;

/**
 * 客户端信息（统计用）
 */
public class ClientInfoHelper {

    public static String getClientInfo() {
        return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }
}
