package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.util.Log
import com.evdanix.ssx.app_ssx.api.KeTangApiClient
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.robot_chat.BaseModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The learning planner (学习规划师) on WeChat: whether the user has added it, and the pop-ups that
 * ask them to. The pop-ups themselves (FocusOnLearningPlannerDialogA/B/C) wait in pending/, so
 * showDialog only counts the page view.
 */
object FocusOnLearningPlannerUtils {

    /** Asks the user to add the planner; pvKey is the page view counted, buttonKey the button's. */
    fun showDialog(context: Context, pvKey: String, buttonKey: String) {
        if (pvKey.isNotEmpty()) {
            MobclickAgent.onEvent(context, pvKey)
        }
        Log.e("unlock", "planner dialog $pvKey/$buttonKey")
    }

    /**
     * Whether the signed-in user has added the planner: code 200 with data true when added, false
     * when not; another code when the server failed.
     */
    fun queryUserAddWx(context: Context): Observable<BaseModel<Boolean>> {
        return KeTangApiClient.getInstance().api
            .getWechatStatus(SsxLoginHelper.getUserId(), AppConfig.getInstance().appType)
            .map { BaseModel(if (it.state == 0) 200 else it.state, it.data == true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * After a jump to the planner's mini program: checks again 10 seconds later, and once the user
     * has added, the add-planner entries stay hidden (shopOpened).
     */
    fun startDelayCheckLP(context: Context) {
        Observable.timer(10, TimeUnit.SECONDS)
            .flatMap { queryUserAddWx(context) }
            .subscribe({ model ->
                if (model.code == 200 && model.data == true) {
                    SsxLoginHelper.shopOpened = true
                }
            }, { e -> Log.e("unlock", "planner check failed", e) })
    }
}
