/*
 * Immutable flag event: true when the cached list holds at least one item; the value is fixed at
 * construction.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.cachelist;

/**
 * 已缓存列表有无内容（无内容时宿主页隐藏编辑）
 */
public class CacheStateEvent {

    private final boolean hasCache;

    public CacheStateEvent(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public boolean isHasCache() {
        return hasCache;
    }
}
