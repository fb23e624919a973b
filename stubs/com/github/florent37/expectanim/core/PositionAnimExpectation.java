/*
 * Stand-in for com.github.florent37:expectanim (not served): an expected place of a view, with an
 * optional margin to what it is placed against.
 */
package com.github.florent37.expectanim.core;

import android.view.View;

import java.util.Map;

public abstract class PositionAnimExpectation extends AnimExpectation {

    private float marginDp;

    public PositionAnimExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    float margin(View view) {
        return marginDp * view.getResources().getDisplayMetrics().density;
    }

    /** The move (dx, dy) that puts the view in its place. */
    abstract float[] place(View view, float[] bounds, Map<View, float[]> targets);

    @Override
    public void applyTo(View view, float[] bounds, float[] end, Map<View, float[]> targets) {
        float[] move = place(view, bounds, targets);
        end[0] += move[0];
        end[1] += move[1];
        bounds[0] += move[0];
        bounds[2] += move[0];
        bounds[1] += move[1];
        bounds[3] += move[1];
    }
}
