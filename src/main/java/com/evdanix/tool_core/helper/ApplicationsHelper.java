/*
 * Delegates to AppContextHelper.getContext, so it returns null until that is initialized.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

/**
 * 同 {@link AppContextHelper}
 */
public class ApplicationsHelper {

    public static Context context() {
        return AppContextHelper.getContext();
    }
}
