/* Stand-in for the Shanyan SDK (see OneKeyLoginManager): the custom-page login's answer. */
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {

    void getToken(int code, String result);
}
