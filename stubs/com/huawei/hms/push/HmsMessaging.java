/* Stand-in for Huawei HMS Core push (com.huawei.hms / com.huawei.hmf, not served): called members only. */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/** Without HMS Core every task fails. */
public class HmsMessaging {
    private boolean autoInitEnabled;

    /**
     * A new object comes back on each call here, so a setAutoInitEnabled value is not seen by
     * later getInstance results, unlike HMS, where the setting persists.
     */
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public Task<Void> turnOnPush() {
        return failed();
    }

    public Task<Void> turnOffPush() {
        return failed();
    }

    public Task<Void> subscribe(String topic) {
        return failed();
    }

    public Task<Void> unsubscribe(String topic) {
        return failed();
    }

    private static Task<Void> failed() {
        return new Task<>(new ApiException("HMS Core is not available"));
    }
}
