/* Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served): called members only. */
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    private String code;
    private String pushId;
    private int expireTime;

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }
}
