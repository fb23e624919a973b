package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;
import android.widget.ImageView;

/**
 * A state's view from a layout (empty or network error) with its message and image; a tap on the
 * image asks the listener to load again. The image may be given its picture.
 */
public class LayoutViewProvider extends NetErrorProvider {

    public LayoutViewProvider(View view, int messageId, int imageId, RetryListener listener) {
        super(view, messageId, imageId, listener);
    }

    public LayoutViewProvider(View view, int messageId, int imageId, int imageRes, RetryListener listener) {
        super(view, messageId, imageId, listener);
        View image = view.findViewById(imageId);
        if (image instanceof ImageView) {
            ((ImageView) image).setImageResource(imageRes);
        }
    }
}
