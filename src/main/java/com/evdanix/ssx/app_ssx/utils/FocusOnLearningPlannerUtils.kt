package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.evdanix.ssx.app_ssx.api.KeTangApiClient
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.lib_common.ssx.event.RefreshEvent
import com.evdanix.ssx.robot_chat.BaseModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The prompt to add the learning planner on WeChat, and whether the user added it. The prompt's
 * dialogs (ui/dialog) wait in pending/, so showDialog counts the prompt's page view only.
 */
object FocusOnLearningPlannerUtils {

    /** The time the user gets in WeChat before the planner is checked again. */
    private const val CHECK_DELAY_MS = 3000L

    fun showDialog(context: Context, pvTag: String, buttonTag: String) {
        if (!SsxLoginHelper.isLogin()) {
            return
        }
        if (pvTag.isNotEmpty()) {
            MobclickAgent.onEvent(context, pvTag)
        }
        Log.d("FocusOnLearningPlanner", "planner prompt $pvTag/$buttonTag")
    }

    /** Asks the server whether the signed-in user added the planner; answered on the main thread. */
    fun queryUserAddWx(context: Context): Observable<BaseModel<Boolean>> {
        return KeTangApiClient.getInstance().api
            .queryUserAddWx(SsxLoginHelper.getUserId().toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** After the user went to WeChat: checks again a little later, and a planner added refreshes the pages. */
    fun startDelayCheckLP(context: Context) {
        Handler(Looper.getMainLooper()).postDelayed({
            queryUserAddWx(context).subscribe({ model ->
                if (model.code == 200 && model.data == true) {
                    EventBus.getDefault().post(RefreshEvent())
                }
            }, { }).isDisposed
        }, CHECK_DELAY_MS)
    }
}
