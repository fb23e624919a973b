package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.util.Log
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.umeng.analytics.MobclickAgent

/**
 * The prompt to add the learning planner on WeChat. The prompt's dialogs (ui/dialog) wait in
 * pending/, so showDialog counts the prompt's page view and notes that it would be shown.
 */
object FocusOnLearningPlannerUtils {

    fun showDialog(context: Context, pvTag: String, buttonTag: String) {
        if (!SsxLoginHelper.isLogin()) {
            return
        }
        if (pvTag.isNotEmpty()) {
            MobclickAgent.onEvent(context, pvTag)
        }
        Log.d("FocusOnLearningPlanner", "planner prompt $pvTag/$buttonTag")
    }
}
