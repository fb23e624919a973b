/*
 * Implements the clock-in module service. All listeners and the dialog state live in the companion
 * object, so every instance and ClockJPushReceiver share them. checkShowClockDialog fetches dialog
 * info, filters it through three conditions, and queues a ClockDialogFragment in PopupManager.
 * startClockDetailActivity opens the detail screen and removes that queued dialog. The dialog can
 * be queued again only after two things happen: the in-flight request field is cleared and the
 * queue flag is reset. isClockToday reads a locally stored date instead of calling the server.
 */
package com.evdanix.clockin.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.module.ClockDialogLocalModule
import com.evdanix.clockin.module.ClockInHttpModule
import com.evdanix.clockin.utils.ClockSignNoticeHelper
import com.evdanix.clockin.view.ClockDialogFragment
import com.evdanix.clockin.view.ClockInActivity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.evdanix.puwmanager.PopupManager
import com.evdanix.puwmanager.PopupType
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

/**
 * 打卡模块开放接口
 */
internal class ClockModuleServiceImpl : ClockModuleService {

    /**
     * These fields are process-wide. A listener set through one instance replaces the one set
     * through any other.
     */
    companion object{
        /**
         * While this is non-null and not disposed, a dialog-info fetch is running and
         * checkShowClockDialog returns early. It is disposed and nulled after both success and
         * failure.
         */
        var GET_CLOCK_DIALOG_DATA_DISPOSSABLE: Disposable? = null
        /**
         * Set to true once a clock dialog is queued in PopupManager, and reset by
         * startClockDetailActivity. While it is true, checkShowClockDialog queues nothing.
         */
        var CLOCK_DIALOG_IN_PUW_MANAGER_QUEUE = false

        /**
         * 领取图书的礼包的类型
         */
        const val GIFT_TYPE_COUPIN_BOOK = 0// 图书
        /**
         * 领取优惠券的礼包的类型
         */
        const val GIFT_TYPE_COUPIN = 1// 优惠券

        var OnClockSuccessListener: ClockModuleService.ClockSuccessListener? = null
        var OnClickUseCouponsListener: ClockModuleService.UseCouponsListener? = null
        var OnClickClockShareListener: ClockModuleService.ClockShareListener? = null
        var OnClickJpushNotificationListener: ClockModuleService.JpushNotificationListener? = null
        var OnClickFeedbackButtonListener: View.OnClickListener?=null
    }

    /**
     * The login and network checks run before the null-context check, so their toasts are
     * attempted even when the context is null.
     */
    fun startClockDetailActivity(context: Context?) {
        val isLogin = UserHelper.USERID > 0
        if (!isLogin) {
            ToastUtils.show(context, R.string.clock_please_login_retry)
            return
        }
        val isNetConnected = NetworkUtils2.isConnected(context)
        if (!isNetConnected) {
            ToastUtils.show(context, R.string.clock_please_check_network)
            return
        }
        if (context == null) return

        context.startActivity(Intent(context.applicationContext, ClockInActivity::class.java)
                .apply {
                    // A non-Activity context cannot start an activity without
                    // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                })
        // Removes any queued clock dialog by its class-name tag. Clearing the flag afterwards lets
        // a later check queue a new one.
        PopupManager.getInstance().removePop(ClockDialogFragment::class.java.name, true)
        CLOCK_DIALOG_IN_PUW_MANAGER_QUEUE = false
    }

    /**
     * 检测并显示打卡弹窗
     *
     * @param fragmentManager
     */
    fun checkShowClockDialog(fragmentManager: FragmentManager?) {
        val userId = UserHelper.USERID
        if (userId <= 0) {
            com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "checkShowClockDialog() \u672a\u767b\u5f55")
            return
        }
        if (GET_CLOCK_DIALOG_DATA_DISPOSSABLE != null && !GET_CLOCK_DIALOG_DATA_DISPOSSABLE!!.isDisposed) {
            com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "checkShowClockDialog() \u6b63\u5728\u6267\u884c\u7684\u83b7\u53d6\u6253\u5361\u5f39\u7a97\u6570\u636e\u7684\u63a5\u53e3")
            return
        }
        if (CLOCK_DIALOG_IN_PUW_MANAGER_QUEUE) {
            com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "checkShowClockDialog() \u6253\u5361\u5f39\u7a97\u5728\u5f39\u7a97\u7ba1\u7406\u5668\u7684\u961f\u5217\u91cc\uff0c\u8fd8\u672a\u663e\u793a\u51fa\u6765\u6216\u6b63\u5728\u663e\u793a")
            return
        }

        ClockInHttpModule().fetchClockDialogInfo(SkuHelper.SKU_ID_CURRENT, userId, 1, object : OnHttpResponseListenner2<BaseModle<ClockDialogInfo>> {
            // Storing the disposable here is what arms the in-flight guard above.
            override fun onSubscribe(disposable: Disposable) {
                GET_CLOCK_DIALOG_DATA_DISPOSSABLE = disposable
            }

            override fun onSuccsess(data: BaseModle<ClockDialogInfo>?) {
                data?.resInfo?.let {

                    if (it.status == ClockDialogInfo.STATUS_TODAY_ALREADY_CLOCK) {
                        com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "\u4eca\u65e5\u5df2\u6253\u5361 \u6545\u4e0d\u5f39\u7a97")
                        return@let
                    }

                    // For example, a gift with limitDays 3 passes this check. A null gift, or a
                    // limitDays of 0, skips the dialog.
                    val isSatisfyClockDialogCondition = it.gift != null && (it.gift?.limitDays ?: 0) > 0
                    if (!isSatisfyClockDialogCondition) {
                        com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "\u6ca1\u6709\u8fbe\u5230\u5956\u52b1\u76ee\u6807\u6216\u5df2\u83b7\u53d6\u5230\u4e86\u6240\u6709\u5956\u52b1 \u6545\u4e0d\u5f39\u7a97")
                        return@let
                    }

                    // Compares the locally stored creation date with the server's curTime
                    // formatted as yyyy-MM-dd, so this check follows server time rather than the
                    // device clock. A match means the dialog was already created that day.
                    if (ClockDialogLocalModule().getLastCreateClockDialogDate() == SimpleDateFormat("yyyy-MM-dd")
                                    .format(it.curTime)) {
                        com.tencent.mars.xlog.Log.d("ClockModuleServiceImpl", "\u4eca\u65e5\u5df2\u663e\u793a\u8fc7\u5f39\u7a97")
                        return@let
                    }

                    val clockDialogFragment = ClockDialogFragment.newInstance(
                            it.continueNum,
                            it.allNum,
                            it.gift?.limitDays ?: 0,
                            it.curTime
                    )
                    // The priority is one below NEW_USER_FULI's, which places the clock dialog
                    // relative to that popup in PopupManager's ordering.
                    PopupManager.getInstance().addPop(
                            fragmentManager,
                            clockDialogFragment,
                            ClockDialogFragment::class.java.name,
                            PopupType.NEW_USER_FULI.getmPriority() - 1)
                    CLOCK_DIALOG_IN_PUW_MANAGER_QUEUE = true
                }
                // This runs whether or not a dialog was queued, because return@let only leaves the
                // let block; it also runs when data is null. Nulling the field lets the next check
                // fetch again.
                if (GET_CLOCK_DIALOG_DATA_DISPOSSABLE != null) {
                    GET_CLOCK_DIALOG_DATA_DISPOSSABLE!!.dispose()
                    GET_CLOCK_DIALOG_DATA_DISPOSSABLE = null
                }
            }

            // Failure only clears the request state. The queue flag is untouched, so a later call
            // retries the fetch.
            override fun onFailure(data: BaseModle<ClockDialogInfo>?, throwable: Throwable) {
                if (GET_CLOCK_DIALOG_DATA_DISPOSSABLE != null) {
                    GET_CLOCK_DIALOG_DATA_DISPOSSABLE!!.dispose()
                    GET_CLOCK_DIALOG_DATA_DISPOSSABLE = null
                }
            }

        })

    }

    override fun setOnClickFeedbackButtonListener(onClickListener: View.OnClickListener?) {
        // Stored in the companion object, so the listener outlives this instance; passing null
        // clears it.
        OnClickFeedbackButtonListener = onClickListener

    }

    override fun setOnClickUseCouponsListener(listener: ClockModuleService.UseCouponsListener?) {
        OnClickUseCouponsListener = listener
    }

    /**
     * Reads the per-user, per-SKU key first, then falls back to the older per-user key that has no
     * SKU. For example, userId 42 and SKU 7 read "last_clock_date_42_7" and then
     * "last_clock_date42". The result goes to the listener synchronously.
     */
    fun isClockToday(clockTodayListener: ClockModuleService.ClockTodayListener?) {
        val sp: SharedPreferences = ApplicationHelper.mAppContext.getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        val userId = UserHelper.USERID
        var lastClockDate = sp.getString("last_clock_date_" + userId + "_" + SkuHelper.SKU_ID_CURRENT, "")
        if (TextUtils.isEmpty(lastClockDate)) {
            // 兼容旧版SP中的打卡数据
            lastClockDate = sp.getString("last_clock_date" + userId, "")
        }
        // Uses the device clock, unlike the server curTime used for the dialog check.
        val isClockToday = lastClockDate == SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        clockTodayListener?.onClockTodayChecked(isClockToday)

    }

    fun setOnClockSuccessListener(listener: ClockModuleService.ClockSuccessListener?) {
        OnClockSuccessListener = listener
    }

    override fun setOnClickClockShareListener(listener: ClockModuleService.ClockShareListener?) {
        ClockModuleServiceImpl.OnClickClockShareListener = listener
    }

    /**
     * Both properties are evaluated on each access through ClockSignNoticeHelper; nothing is
     * cached here.
     */
    val clockRemindSwitchStatus: Boolean
        get() = ClockSignNoticeHelper.isSignNoticeEnabled()

    val clockRemindJPushTag: String
        get() = ClockSignNoticeHelper.getCurrentPushTag()

    /**
     * ClockJPushReceiver invokes this listener before it opens ClockInActivity, and only for
     * notices containing the punch-card marker.
     */
    fun setOnClickJpushNotificationListener(listener: ClockModuleService.JpushNotificationListener?) {
        OnClickJpushNotificationListener = listener
    }
}
