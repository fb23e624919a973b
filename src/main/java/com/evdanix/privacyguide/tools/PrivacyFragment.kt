/*
 * Gates startup on privacy consent. On view creation it asks the initializer's state getter
 * whether consent is still needed; if so it shows a PrivacyGuideDialog, or reuses an attached one,
 * and listens for its dismissal, otherwise it initializes at once. Dismissal re-checks the getter
 * and then runs the same initialization, which also notifies a SplashCallback host. While started
 * it receives sticky exit and agree events.
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.SplashCallback
import duia.duiaapp.login.core.view.AgreeEvent
import duia.duiaapp.login.core.view.ExitEvent
import duia.duiaapp.login.core.view.PrivacyGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacyFragment : Fragment(), DialogInterface.OnDismissListener {

    private var mPrivacyGuideDialog: PrivacyGuideDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing initializer or getter makes the comparison false, so initialization runs
        // without any dialog.
        val mPrivacyStateGetter = PrivacyGuide.INSTANCE.mInitializer?.mPrivacyStateGetter
        if (mPrivacyStateGetter?.shouldToPrivacy() == true) {
            // Reuses a dialog already in the child manager, such as one restored after recreation,
            // instead of showing a second copy.
            mPrivacyGuideDialog = childFragmentManager.fragments.find { it is PrivacyGuideDialog } as? PrivacyGuideDialog
            if (mPrivacyGuideDialog == null) {
                mPrivacyGuideDialog = PrivacyGuideDialog.newInstance()
                mPrivacyGuideDialog?.show(childFragmentManager, PrivacyGuideDialog::class.java.name)
            }
            mPrivacyGuideDialog?.setDismissListener(this)
        } else {
            onAgree()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Registering here delivers any pending sticky ExitEvent or AgreeEvent immediately;
        // unregistering in onStop limits delivery to the started state.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun onAgree() {
        // 同意隐私后初始化三方
        PrivacyGuide.INSTANCE.mInitializer?.invokeInit()
        // 通知闪屏页 执行初始化 操作
        try {
            // requireActivity throws when detached; the catch stops that from escaping and skips
            // the splash notification.
            val activity = requireActivity()
            if (activity is SplashCallback) {
                activity.onSplashInjected()
            }
        } catch (e: Exception) {
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onExit(event: ExitEvent) {
        // 移除事件
        EventBus.getDefault().removeStickyEvent(ExitEvent::class.java)
        AppUtils.exitApp()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAgree(event: AgreeEvent) {
        // 移除事件
        EventBus.getDefault().removeStickyEvent(AgreeEvent::class.java)
    }

    /**
     * Initializes only when the getter no longer asks for consent and a dialog was passed; a
     * missing getter counts as not needing consent.
     */
    override fun onDismiss(dialog: DialogInterface?) {

        val mPrivacyStateGetter = PrivacyGuide.INSTANCE.mInitializer?.mPrivacyStateGetter
        if (mPrivacyStateGetter?.shouldToPrivacy() == true) {
            // 仍未同意隐私,直接返回
            return
        } else if (dialog != null) {
            onAgree()
        }
    }
}
