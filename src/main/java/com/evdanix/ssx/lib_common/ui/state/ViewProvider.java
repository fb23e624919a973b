package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;

/**
 * Gives StateViewManager the view of one state (empty, error); a retry on that view goes to its
 * RetryListener with the state it was shown for.
 */
public interface ViewProvider {

    View getView();

    interface RetryListener {
        void onRetry(int state);
    }
}
