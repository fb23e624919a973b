/*
 * Declares the callback interface for tab selection, refresh and dismiss.
 */
package com.evdanix.ssx.app_ssx.ui.home.callback;

/**
 * 公共回调
 */
public interface HomeCallbacks {


    interface TabListener {
        void onTabSelected(int position);

        void onRefresh();

        void onDismiss();
    }
}
