/*
 * Stand-in for the JVerification one-tap login SDK (cn.jiguang.verifysdk), which no registry
 * serves: it answers as a device without a SIM card would - one-tap login is not available.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** Code of a failed login: no SIM card, so the carrier can't be asked for the number. */
    public static final int NO_SIM_CODE = 6001;

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(NO_SIM_CODE, "no sim card", null);
        }
    }

    /** No auth page was shown: there is nothing to close. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(0, "auth page not shown");
        }
    }
}
