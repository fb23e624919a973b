/*
 * Callback given the wrapped target, the status holder and a view to render.
 */
package com.calnodor.uistatus.callback;

import android.view.View;

import com.calnodor.uistatus.builder.StatusAware;

public interface StatusRenderer {
    void render(Object target, StatusAware builder, View view);
}
