/*
 * Shows a dialog that asks the user to turn on notifications, and it cannot be closed with back or
 * by tapping outside. One button just dismisses it. The other tries to open this app's
 * notification settings page. If that launch throws, it opens the app details settings screen
 * instead. Either way the dialog is dismissed afterwards.
 */
package com.evdanix.clockin.dialog

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.evdanix.clockin.R

class ClockDialogSignRemindSetting : ClockBaseDialog(){
    lateinit var mInflateView: View
    lateinit var mGoTv:TextView
    lateinit var mIKnowTv:TextView

    override fun createView(context: Context, inflater: LayoutInflater?, container: ViewGroup?): View {
        widthRatio = 0.8f
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        // The inflater must not be null here. The view is inflated without attaching it, because
        // it is returned to the caller as the dialog content.
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_notify_setting, container,false)
        mGoTv = mInflateView.findViewById(R.id.clock_go_setting_notify_tv)
        mIKnowTv = mInflateView.findViewById(R.id.clock_i_know_tv)
        mIKnowTv.setOnClickListener { dismiss() }
        mGoTv.setOnClickListener {
            goAPPInfo()
        }
        return mInflateView
    }

    private fun goAPPInfo() {
        try {
            //打开本应用的通知设置页
            val intent = Intent()
            // Both the platform's extra keys and the "app_package"/"app_uid" keys are set, so the
            // settings screen gets the package whichever keys it reads.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", AppUtils.getAppPackageName())
            intent.putExtra("android.provider.extra.CHANNEL_ID", Utils.getApp().applicationInfo.uid)
            intent.putExtra("app_package", AppUtils.getAppPackageName())
            intent.putExtra("app_uid", Utils.getApp().applicationInfo.uid)
            // If no activity handles this action, the exception is caught and the app details
            // screen opens instead.
            startActivity(intent)

        } catch (e: Exception) {
            AppUtils.launchAppDetailsSettings()
        }
        dismiss()
    }

}
