/*
 * Stand-in for com.github.florent37:expectanim (not served): one expected state of a view.
 */
package com.github.florent37.expectanim.core;

import android.view.View;

import java.util.Map;

public abstract class AnimExpectation {

    /**
     * Changes the view's target values (translationX, translationY, alpha, scaleX, scaleY in end)
     * and its target bounds in the window (left, top, right, bottom).
     */
    public abstract void applyTo(View view, float[] bounds, float[] end, Map<View, float[]> targets);

    /** The view's bounds in the window: its target ones when it was placed already. */
    public static float[] boundsOf(View view, Map<View, float[]> targets) {
        float[] known = targets.get(view);
        if (known != null) {
            return known.clone();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
