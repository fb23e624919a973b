/*
 * Stand-in for ViewPagerIndicator's tab text transition (com.shizhefei.view.indicator.transition;
 * com.shizhefei:ViewPagerIndicator is not served). The built code only subclasses it with the
 * no-argument constructor; the indicator views that would drive it are not in the build yet.
 */
package com.shizhefei.view.indicator.transition;

public class OnTransitionTextListener {

    public OnTransitionTextListener() {
    }
}
