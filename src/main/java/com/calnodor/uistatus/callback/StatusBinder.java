/*
 * Callback given a status number, the wrapped target, the status holder and a layout view for that
 * status.
 */
package com.calnodor.uistatus.callback;

import android.view.View;

import com.calnodor.uistatus.builder.StatusAware;

public interface StatusBinder {
    void bind(int status, Object target, StatusAware status2View, View layoutView);
}
