/*
 * Wraps a target view in a UiStatusLayout and registers itself as that layout's source of
 * settings. Config, listener, binder and enabled queries all go to a private builder, which the
 * manager fills with its global settings at construction. wrap shows status 1 straight away and
 * returns the wrapping layout, which the caller then places in the view tree.
 */
package com.calnodor.uistatus;

import android.view.View;

import com.calnodor.uistatus.builder.StatusAware;
import com.calnodor.uistatus.builder.StatusBuilder;
import com.calnodor.uistatus.builder.StatusSource;
import com.calnodor.uistatus.callback.StatusBinder;
import com.calnodor.uistatus.callback.StatusSwitchListener;
import com.calnodor.uistatus.util.UiStatusWrapper;
import com.calnodor.uistatus.widget.UiStatusLayout;

/**
 * <p>
 * Ui Status
 */
public class UiStatus implements StatusAware, StatusSource {
    private UiStatusLayout layout;
    /**
     * Declared as StatusSource but always created as a StatusBuilder, because the constructor
     * casts it back to that type.
     */
    private StatusSource builder = new StatusBuilder();

    private UiStatus() {
        UiStatusManager.getInstance().copyConfigTo((StatusBuilder) builder);
    }

    public static UiStatus create() {
        return new UiStatus();
    }

    public View wrap(View target) {
        layout = UiStatusWrapper.wrap(target);
        layout.setUiStatusProvider(this);
        // starts in the loading status (1)
        showStatus(1);
        return layout;
    }

    @Override
    public StatusConfig getConfig(int status) {
        return builder.getConfig(status);
    }

    @Override
    public StatusSwitchListener getSwitchListener() {
        return builder.getSwitchListener();
    }

    @Override
    public StatusBinder getBinder() {
        return builder.getBinder();
    }

    @Override
    public boolean isEnabled() {
        return builder.isEnabled();
    }

    /**
     * Needs wrap to have run first; before that, layout is null and this call throws
     * NullPointerException.
     */
    public void showStatus(int status) {
        layout.showStatus(status);
    }
}
