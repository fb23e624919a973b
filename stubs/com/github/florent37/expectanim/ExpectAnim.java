/*
 * Stand-in for com.github.florent37:expectanim (not served): views are given the state they are
 * expected to reach (alpha, scale, a place beside another view or out of the screen), and
 * setPercent moves them between their state at the first call and that state.
 */
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectAnim {

    private final List<ViewExpectation> expectations = new ArrayList<>();
    private boolean computed;

    public ViewExpectation expect(View view) {
        ViewExpectation expectation = new ViewExpectation(this, view);
        expectations.add(expectation);
        return expectation;
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    /** 0 leaves the views as they were, 1 puts them in their expected state. */
    public ExpectAnim setPercent(float percent) {
        if (!computed) {
            computed = true;
            // Targets are worked out in order, so a view placed beside an earlier one uses that
            // one's target place.
            Map<View, float[]> targets = new HashMap<>();
            for (ViewExpectation e : expectations) {
                e.compute(targets);
            }
        }
        for (ViewExpectation e : expectations) {
            e.apply(percent);
        }
        return this;
    }

    public static class ViewExpectation {
        private final ExpectAnim anim;
        private final View view;
        private final List<AnimExpectation> list = new ArrayList<>();
        // start and end of: translationX, translationY, alpha, scaleX, scaleY
        private final float[] start = new float[5];
        private final float[] end = new float[5];

        ViewExpectation(ExpectAnim anim, View view) {
            this.anim = anim;
            this.view = view;
        }

        public ViewExpectation toBe(AnimExpectation... expectations) {
            for (AnimExpectation e : expectations) {
                list.add(e);
            }
            return this;
        }

        public ViewExpectation expect(View view) {
            return anim.expect(view);
        }

        public ExpectAnim toAnimation() {
            return anim;
        }

        void compute(Map<View, float[]> targets) {
            start[0] = view.getTranslationX();
            start[1] = view.getTranslationY();
            start[2] = view.getAlpha();
            start[3] = view.getScaleX();
            start[4] = view.getScaleY();
            System.arraycopy(start, 0, end, 0, 5);
            float[] bounds = AnimExpectation.boundsOf(view, targets);
            for (AnimExpectation e : list) {
                e.applyTo(view, bounds, end, targets);
            }
            targets.put(view, bounds);
        }

        void apply(float percent) {
            view.setTranslationX(start[0] + (end[0] - start[0]) * percent);
            view.setTranslationY(start[1] + (end[1] - start[1]) * percent);
            view.setAlpha(start[2] + (end[2] - start[2]) * percent);
            view.setScaleX(start[3] + (end[3] - start[3]) * percent);
            view.setScaleY(start[4] + (end[4] - start[4]) * percent);
        }
    }
}
