/*
 * Fetches the current user's screen-push data on the IO scheduler and shows it in a bottom dialog
 * on the main thread. A null result shows nothing, and so does BroadCastEvent already reporting a
 * dialog as showing; errors only print a stack trace.
 */
package com.evdanix.three_in_one.utils

import androidx.fragment.app.FragmentActivity

import com.evdanix.frame.FrameHelper
import com.evdanix.three_in_one.model.BroadCastEvent
import com.evdanix.three_in_one.model.ThreeInOneDYScreenPushBean
import com.evdanix.three_in_one.net.ThreeInOneHelper
import com.evdanix.three_in_one.ui.ThreeInOneDYBottomDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object ThreeInOneDYDialogHelper {

    fun showDYDialog(activity: FragmentActivity, onDialogShow: (()->Unit)?=null) {
        ThreeInOneHelper.makeBangRequest()
            .getDYScreenPush(FrameHelper.getUserId(activity))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({baseModel ->
                val dyBean = baseModel.resInfo
                dyBean?.let { bean ->
                    if(!BroadCastEvent.isShowing()) {
                        ThreeInOneDYBottomDialog.newInstance(bean).show(activity.supportFragmentManager, "")
                        // Set right after showing so later calls skip the dialog; this helper
                        // never sets it back to false.
                        BroadCastEvent.setShowing(true)
                        onDialogShow?.invoke()
                    }
                }
            }, { it.printStackTrace() }).isDisposed
    }


}
