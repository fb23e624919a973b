package com.evdanix.ssx.app_ssx.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.ssx.app_ssx.api.KeTangApiClient
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnLearningPlannerDialogA
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnLearningPlannerDialogB
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnLearningPlannerDialogC
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper
import com.evdanix.ssx.robot_chat.BaseModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The learning planner (学习规划师) on WeChat: whether the user has added it, and the pop-ups that
 * ask them to: A (a centred dialog), B (a full-screen page) and C (a bottom sheet), one of them
 * for each user.
 */
object FocusOnLearningPlannerUtils {

    /**
     * The A and C prompts last shown; their close icons hide them through here. One whose screen has
     * gone since (a main screen opened again in the same process) is no longer added and is only
     * forgotten.
     */
    private var dialogA: FocusOnLearningPlannerDialogA? = null
    private var dialogC: FocusOnLearningPlannerDialogC? = null

    /**
     * Asks the user to add the planner; pvKey is the page view counted, buttonKey the button's.
     * The variant is the A/B test's, by user id (0 A, 1 B, 2 C). A receiver's context shows it
     * over the screen on top; with no such screen it gets B, the only one started from any context.
     * A screen under another (the main screen under the login page a sign-in closes) shows it once
     * it is back on top.
     */
    fun showDialog(context: Context, pvKey: String, buttonKey: String) {
        Log.e("unlock", "planner dialog $pvKey/$buttonKey")
        val variant = SsxLoginHelper.getUserId() % 3
        val host = context as? FragmentActivity ?: ActivityUtils.getTopActivity() as? FragmentActivity
        if (host != null && host.supportFragmentManager.isStateSaved) {
            host.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        host.lifecycle.removeObserver(this)
                        showDialog(host, pvKey, buttonKey)
                    }
                }
            })
        } else if (host == null || variant == 1) {
            FocusOnLearningPlannerDialogB.launch(host ?: context, pvKey, buttonKey)
        } else if (variant == 0) {
            hideDialogA()
            val dialog = FocusOnLearningPlannerDialogA()
            dialog.arguments = Bundle().apply {
                putString("umeng_browse_key", pvKey)
                putString("umeng_button_key", buttonKey)
            }
            dialogA = dialog
            dialog.show(host.supportFragmentManager, "FocusOnLearningPlannerDialogA")
        } else {
            hideDialogC()
            val dialog = FocusOnLearningPlannerDialogC.create(pvKey, buttonKey)
            dialogC = dialog
            dialog.show(host.supportFragmentManager, "FocusOnLearningPlannerDialogC")
        }
    }

    fun hideDialogA() {
        dialogA?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        dialogA = null
    }

    fun hideDialogC() {
        dialogC?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        dialogC = null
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
