package com.evdanix.duiavideomiddle.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces of TypefaceTextView's type_face attribute: 0 the system default, 1 and 2 the app's
 * number fonts from assets (DIN condensed and DIN bold), loaded once.
 */
public class TypefaceUtils {

    private static Typeface typefaceOne;
    private static Typeface typefaceTwo;

    public static Typeface getDefaultTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceOne(Context context) {
        if (typefaceOne == null) {
            typefaceOne = Typeface.createFromAsset(context.getAssets(), "fonts/Qbank-DINCond-Bold.otf");
        }
        return typefaceOne;
    }

    public static Typeface getTypefaceTwo(Context context) {
        if (typefaceTwo == null) {
            typefaceTwo = Typeface.createFromAsset(context.getAssets(), "fonts/Qbank-DINPro-Bold.otf");
        }
        return typefaceTwo;
    }
}
