/*
 * Checks whether a screen-coordinate point lies within a view's measured on-screen bounds,
 * treating a null view as a miss.
 */
package com.evdanix.duiba.luntan.util;

import android.view.View;

/**
 * 点击点是否在该View内
 */
public class ViewHitTestUtils {

    public static boolean isPointInView(View v, int curX, int curY) {
        if (v == null) return false;
        int[] outLocation = new int[2];
        v.getLocationOnScreen(outLocation);
        int left = outLocation[0];
        int top = outLocation[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        // Edges count as inside: a view at left 100 with width 50 accepts x from 100 to 150.
        return curY >= top && curY <= bottom && curX >= left
                && curX <= right;
    }
}
