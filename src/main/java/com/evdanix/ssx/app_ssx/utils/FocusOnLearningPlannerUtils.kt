package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * The learning planner's popups (follow the planner on WeChat).
 */
object FocusOnLearningPlannerUtils {

    /**
     * Shows the planner popup; browseKey is counted when it shows, buttonKey when its button is
     * tapped. The popup screens (ui/dialog/FocusOnLearningPlannerDialogA/B/C) wait in pending/, so
     * for now only the showing is counted.
     */
    fun showDialog(context: Context, browseKey: String, buttonKey: String) {
        MobclickAgent.onEvent(context, browseKey)
    }
}
