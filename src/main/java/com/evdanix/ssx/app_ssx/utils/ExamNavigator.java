package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;

import com.evdanix.ssx.app_ssx.BookPurchaseRouter;

/**
 * Opens the shell's pages for other parts: openPage opens the consultation for a page of the app
 * (one of ConsultPageConstants), counted under the position and scene.
 */
public class ExamNavigator {

    public static void openPage(Context context, String page, String position, String scene) {
        BookPurchaseRouter.openConsult(context, scene, position, page, position);
    }
}
