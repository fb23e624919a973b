/*
 * Callback that decides, given a Context, whether a status layout may show.
 */
package com.calnodor.uistatus.callback;

import android.content.Context;

/**
 * 一个状态布局是否显示
 */
public interface StatusCondition {
    boolean isAvailable(Context context);
}
