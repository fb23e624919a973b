/*
 * Collects StatusConfig objects keyed by status, plus a shared switch listener, a binder and
 * flags, and answers StatusSource queries from them. Configs are created lazily, so getConfig
 * never returns null and adds an empty config for any status it is asked about. copyTo copies the
 * configs and the flags into another builder.
 */
package com.calnodor.uistatus.builder;

import android.util.SparseArray;

import com.calnodor.uistatus.StatusConfig;
import com.calnodor.uistatus.callback.StatusBinder;
import com.calnodor.uistatus.callback.StatusSwitchListener;

/**
 * 构建器：只是携带状态信息
 */
public class StatusBuilder<C extends StatusBuilder> implements StatusSource<C> {

    private StatusSwitchListener switchListener;
    private StatusBinder binder;

    private SparseArray<StatusConfig> configs;
    private boolean enabled = true;

    private boolean animated = true;

    private int timeout = 3000;
    private boolean reuse = false;

    public StatusBuilder() {
        configs = new SparseArray<>(10);
    }

    public C setLayoutRes(int status, int layoutRes) {
        StatusConfig config = getOrCreateConfig(status);
        config.layoutRes = layoutRes;
        // Unchecked cast back to the subclass type, so that setters can be chained on subclasses.
        return (C) this;
    }

    @Override
    public StatusConfig getConfig(int status) {
        return getOrCreateConfig(status);
    }

    public C setOffset(int status, int offsetX, int offsetY) {
        StatusConfig config = getOrCreateConfig(status);
        config.offsetX = offsetX;
        config.offsetY = offsetY;
        return (C) this;
    }

    @Override
    public StatusSwitchListener getSwitchListener() {
        return switchListener;
    }

    @Override
    public StatusBinder getBinder() {
        return binder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A lookup followed by an insert, so repeated calls for one status return the same object;
     * setLayoutRes and setOffset on that status both edit that one config.
     */
    private StatusConfig getOrCreateConfig(int status) {
        StatusConfig config = configs.get(status);
        if (config == null) {
            config = new StatusConfig(status);
            configs.put(status, config);
        }
        return config;
    }

    public final void copyTo(StatusBuilder builder) {
        try {
            int size = configs.size();
            for (int i = 0; i < size; i++) {
                // put overwrites the target's config for each key present here and leaves its
                // other keys alone. Each config is cloned, so the two builders do not share
                // StatusConfig objects, although they do share each config's renderer.
                builder.configs.put(configs.keyAt(i), (StatusConfig) configs.valueAt(i).clone());
            }
            // The listener and binder are shared by reference.
            builder.switchListener = switchListener;
            builder.binder = binder;
            builder.enabled = enabled;
            builder.animated = animated;
            builder.timeout = timeout;
            builder.reuse = reuse;
        } catch (CloneNotSupportedException e) {
            // If a clone fails, the rest of the configs and all the flags stay uncopied, because
            // those assignments follow the loop.
            e.printStackTrace();
        }
    }
}
