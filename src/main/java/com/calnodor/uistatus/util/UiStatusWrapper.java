/*
 * Builds a UiStatusLayout around a view and throws NullPointerException for null before building
 * anything. The same view is passed in twice: as the target object and as the view the layout
 * hosts.
 */
package com.calnodor.uistatus.util;

import android.view.View;

import com.calnodor.uistatus.widget.UiStatusLayout;

import java.util.Objects;

public class UiStatusWrapper {
    public static UiStatusLayout wrap(View target) {
        requireTarget(target);
        return createLayout(target, target);
    }

    private static void requireTarget(Object target) {
        Objects.requireNonNull(target, "target can not null");
    }

    private static UiStatusLayout createLayout(Object target, View view) {
        return new UiStatusLayout(view, target);
    }
}
