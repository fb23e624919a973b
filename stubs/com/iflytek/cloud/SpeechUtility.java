/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of the iFlytek speech SDK (not served, native
 * code): no speech engine is created.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return null;
    }
}
