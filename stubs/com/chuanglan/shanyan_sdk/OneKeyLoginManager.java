/*
 * Stand-in for the Shanyan one-tap login SDK (com.chuanglan.shanyan_sdk), which no registry
 * serves: it answers as a device without a SIM card would - the number can't be had.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Code 1000 is a token, 1011 a cancel; without a SIM card the answer is a failure. */
    public void loginAuth(LoginAuthListener listener) {
        if (listener != null) {
            listener.getToken(1023, "{\"innerCode\":1023,\"innerDesc\":\"未检测到SIM卡\"}");
        }
    }
}
