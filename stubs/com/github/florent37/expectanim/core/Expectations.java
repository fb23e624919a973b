/*
 * Stand-in for com.github.florent37:expectanim (not served): the factories of expected states.
 */
package com.github.florent37.expectanim.core;

import android.view.Gravity;
import android.view.View;

import java.util.Map;

public class Expectations {

    public static AnimExpectation alpha(final float alpha) {
        return new AnimExpectation() {
            @Override
            public void applyTo(View view, float[] bounds, float[] end, Map<View, float[]> targets) {
                end[2] = alpha;
            }
        };
    }

    public static AnimExpectation scale(final float scaleX, final float scaleY) {
        return new AnimExpectation() {
            @Override
            public void applyTo(View view, float[] bounds, float[] end, Map<View, float[]> targets) {
                end[3] = scaleX;
                end[4] = scaleY;
            }
        };
    }

    /** Moved out of the screen on the given side (Gravity.TOP, BOTTOM, LEFT or RIGHT). */
    public static PositionAnimExpectation outOfScreen(final int... gravities) {
        return new PositionAnimExpectation() {
            @Override
            float[] place(View view, float[] bounds, Map<View, float[]> targets) {
                float dx = 0, dy = 0;
                int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                for (int gravity : gravities) {
                    if (gravity == Gravity.TOP) dy = -bounds[3];
                    if (gravity == Gravity.BOTTOM) dy = screenHeight - bounds[1];
                    if (gravity == Gravity.LEFT) dx = -bounds[2];
                    if (gravity == Gravity.RIGHT) dx = screenWidth - bounds[0];
                }
                return new float[]{dx, dy};
            }
        };
    }

    public static PositionAnimExpectation toRightOf(final View other) {
        return new PositionAnimExpectation() {
            @Override
            float[] place(View view, float[] bounds, Map<View, float[]> targets) {
                return new float[]{boundsOf(other, targets)[2] + margin(view) - bounds[0], 0};
            }
        };
    }

    public static PositionAnimExpectation belowOf(final View other) {
        return new PositionAnimExpectation() {
            @Override
            float[] place(View view, float[] bounds, Map<View, float[]> targets) {
                return new float[]{0, boundsOf(other, targets)[3] + margin(view) - bounds[1]};
            }
        };
    }

    public static PositionAnimExpectation alignTop(final View other) {
        return new PositionAnimExpectation() {
            @Override
            float[] place(View view, float[] bounds, Map<View, float[]> targets) {
                return new float[]{0, boundsOf(other, targets)[1] + margin(view) - bounds[1]};
            }
        };
    }

    public static PositionAnimExpectation leftOfParent() {
        return new PositionAnimExpectation() {
            @Override
            float[] place(View view, float[] bounds, Map<View, float[]> targets) {
                View parent = (View) view.getParent();
                return new float[]{boundsOf(parent, targets)[0] + margin(view) - bounds[0], 0};
            }
        };
    }
}
