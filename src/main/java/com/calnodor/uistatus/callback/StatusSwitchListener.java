/*
 * Callback told when a status view is shown or hidden, with its target, view, status and an
 * animated flag.
 */
package com.calnodor.uistatus.callback;

import android.view.View;

public interface StatusSwitchListener {
    void onShow(Object target, View view, int status ,boolean animated);

    void onHide(Object target, View view, int status,boolean animated);
}
