/*
 * Shows a bottom sheet with no dimmed backdrop, holding a close icon and a follow button. The
 * follow button either hands off to BangWxMiniUtils for certain RequestParamsHelper.appType
 * values, or copies an ID string to the clipboard and launches an external app's launcher
 * activity; both paths then dismiss. show is overridden so that, if the normal DialogFragment.show
 * throws, the fragment is still added. In that case markDialogAsShown first sets the private shown
 * and dismissed flags by reflection, and then a plain transaction adds the fragment.
 */
package com.evdanix.ssx.app_ssx.ui.dialog

import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evdanix.ssx.app_ssx.R
import com.evdanix.ssx.app_ssx.utils.BangWxMiniUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.params.RequestParamsHelper

/**
 * description ：关注微信弹窗
 */
class FocusOnWxDialog : BottomSheetDialogFragment() {

    /**
     * setStyle must run here, before the dialog is built, because DialogFragment reads the style
     * only when it creates its dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ssx_dialog_focus_on_wx, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.0f) //去除遮罩背景
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismissDialog(it)
        }
        requireView().findViewById<TextView>(R.id.tv_focus_on).setOnClickListener {
            openWechatAfterCopy(it)
        }
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }


    /**
     * Both branches end in dismiss, so the sheet closes even when the launch fails and only the
     * install toast remains.
     */
    private fun openWechatAfterCopy(view: View) {

        // Any appType outside this fixed set falls through to the clipboard-and-launch branch.
        if (RequestParamsHelper.appType == 2 || RequestParamsHelper.appType == 3 || RequestParamsHelper.appType == 8||RequestParamsHelper.appType == 13||RequestParamsHelper.appType == 44
            ||RequestParamsHelper.appType == 16||RequestParamsHelper.appType == 17) {
            BangWxMiniUtils.jumpBangWxMini(requireActivity(), 22)
        } else {
            val clipboardManager =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.text = resources.getString(R.string.wx_wxid)
            clipboardManager.text
            try {
                val intent = Intent()
                // An explicit component with ACTION_MAIN and CATEGORY_LAUNCHER opens the target
                // app at its launcher screen, and FLAG_ACTIVITY_NEW_TASK starts it in its own
                // task. If that package or activity is absent, startActivity throws
                // ActivityNotFoundException, which is caught below.
                val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.component = cmp
                Toast.makeText(requireActivity().applicationContext, "微信号已复制，粘贴即可", Toast.LENGTH_SHORT)
                    .show()
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(requireActivity().applicationContext, "请先安装微信", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        dismiss()


    }


    @Synchronized
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            val ft = manager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            var shown = false
            try {
                // A removal of this instance is queued and committed before super.show adds it in
                // its own transaction.
                ft.remove(this).commit()
                super.show(manager, tag)
                shown = true
            } catch (e: Throwable) {
            }
            //直接显示失败时，通过反射标记为已显示后再添加
            if (!shown) {
                // DialogFragment.show normally sets mShownByMe and mDismissed itself, but a bare
                // add does not, so they are set first. executePendingTransactions then runs the
                // add at once instead of later.
                try {
                    markDialogAsShown(this)
                    val t = manager.beginTransaction()
                    t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    t.add(this, tag)
                    t.commit()
                    manager.executePendingTransactions()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Walks up from the direct superclass until it finds a class whose simple name equals
     * DialogFragment's, then writes that class's private fields. A missing field or denied access
     * is only logged and the flags stay as they were; the caller still adds the fragment.
     */
    private fun markDialogAsShown(fragment: DialogFragment) {
        var superclass: Class<*> = fragment.javaClass.superclass
        Log.e("BaseDialogHelper", "simpleName = " + superclass.simpleName)
        while (superclass.simpleName != DialogFragment::class.java.getSimpleName()) {
            superclass = superclass.superclass
            Log.e("BaseDialogHelper", "superclass.getSuperclass = " + superclass.simpleName)
        }
        try {
            //利用反射设置mShownByMe为true，表示已显示
            val mShownByMe = superclass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.setBoolean(fragment, true)

            //利用反射设置mDismissed为false，表示未隐藏
            val mDismissed = superclass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.setBoolean(fragment, false)
        } catch (e: NoSuchFieldException) {
            Log.d("BaseDialogHelper", android.util.Log.getStackTraceString(e))
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            Log.d("BaseDialogHelper", android.util.Log.getStackTraceString(e))
        }
    }

}
