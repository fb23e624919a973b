/*
 * Read-only access to per-status configs, the switch listener, the binder and an enabled flag;
 * StatusBuilder and UiStatus implement it.
 */
package com.calnodor.uistatus.builder;

import com.calnodor.uistatus.StatusConfig;
import com.calnodor.uistatus.callback.StatusBinder;
import com.calnodor.uistatus.callback.StatusSwitchListener;

public interface StatusSource<C extends StatusSource> {
    StatusConfig getConfig(int status);

    StatusSwitchListener getSwitchListener();

    StatusBinder getBinder();

    boolean isEnabled();
}
