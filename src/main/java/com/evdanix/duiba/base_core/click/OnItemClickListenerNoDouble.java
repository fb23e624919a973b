/*
 * Wraps BaseQuickAdapter's item click so the subclass callback runs only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last accepted click.
 */
package com.evdanix.duiba.base_core.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表项点击：一秒内的再次点击不算
 */
public abstract class OnItemClickListenerNoDouble implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Also read by OnItemChildClickListenerNoDouble, so changing it changes both listeners.
     */
    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // Strictly greater: clicks at 0 ms and 1000 ms run only the first. A rejected click leaves
        // lastClickTime unchanged, so the window is counted from the last accepted click.
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            itemClickListenerNoDoubleClick(adapter, view, position);
        }
    }

    public abstract void itemClickListenerNoDoubleClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
