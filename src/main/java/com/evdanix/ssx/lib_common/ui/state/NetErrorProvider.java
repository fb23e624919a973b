package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;

/**
 * The network-error state (StateViewManager state 2): the error layout with its message and
 * image; a tap on the image asks the listener to load again.
 */
public class NetErrorProvider implements ViewProvider {

    private final View view;

    public NetErrorProvider(View view, int messageId, int imageId, final RetryListener listener) {
        this.view = view;
        View retry = view.findViewById(imageId);
        (retry != null ? retry : view).setOnClickListener(v -> listener.onRetry(2));
    }

    @Override
    public View getView() {
        return view;
    }
}
