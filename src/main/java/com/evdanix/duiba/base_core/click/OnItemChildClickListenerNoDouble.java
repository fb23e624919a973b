/*
 * Wraps BaseQuickAdapter's item-child click so the subclass callback runs only when more than
 * OnItemClickListenerNoDouble.MIN_CLICK_DELAY_TIME ms have passed since the last accepted click.
 */
package com.evdanix.duiba.base_core.click;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表项里子控件的点击：一秒内的再次点击不算
 */
public abstract class OnItemChildClickListenerNoDouble implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Kept per listener instance, so all children of one list share one window; starting at 0 lets
     * the first click through.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        long now = System.currentTimeMillis();
        // The gap must be strictly greater: a click exactly 1000 ms later is dropped, and a
        // dropped click does not move lastClickTime.
        if (now - lastClickTime > OnItemClickListenerNoDouble.MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            itemChildClickListenerNoDoubleClick(adapter, view, position);
        }
    }

    public abstract void itemChildClickListenerNoDoubleClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
