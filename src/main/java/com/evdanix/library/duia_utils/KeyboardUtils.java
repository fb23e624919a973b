/*
 * Shows or hides the soft keyboard through the input method service. Showing focuses the view
 * first; hiding uses the window token of a given view or of the activity's focused view.
 */
package com.evdanix.library.duia_utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on a view and hides it.
 */
public class KeyboardUtils {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openKeyboard(View view) {
        // The input method shows the keyboard for the focused view, so focus is requested before
        // showSoftInput.
        view.requestFocus();
        manager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(View view) {
        openKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        hideKeyboard(view.getContext(), view);
    }

    public static void hideKeyboard(Context context, View view) {
        // When the activity overload finds no focused view it passes null here, and nothing is
        // hidden.
        if (view != null) {
            manager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }
}
