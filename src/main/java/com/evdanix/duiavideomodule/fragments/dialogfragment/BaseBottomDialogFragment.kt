/*
 * Configures a Material bottom sheet dialog each time it starts. In onStart it finds the sheet
 * container view in the dialog window, sets that view's height from getDialogHeight and clears its
 * background. It then sets the sheet behavior's peek height from getPeekHeight. Subclasses must
 * decide whether an outside touch cancels the dialog, and they may override either height.
 */
package com.evdanix.duiavideomodule.fragments.dialogfragment

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.evdanix.duiavideomodule.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment() {


    override fun onStart() {
        super.onStart()
        val dialogHeight = getDialogHeight(context!!)
        dialog?.let {
            it.setCanceledOnTouchOutside(canCanceledOnTouchOutside())
        }
        val window = dialog?.window!!
        window.setGravity(Gravity.BOTTOM)
        val bottomSheetDialog = dialog as BottomSheetDialog
        // The dialog and its window exist by onStart, so the sheet container can be looked up
        // here. The `!!` calls throw if the window or the container view is absent.
        val bottomSheetInternal = bottomSheetDialog.window!!.findViewById<View>(R.id.design_bottom_sheet)!!
        val paramsInternal = bottomSheetInternal.getLayoutParams()
        paramsInternal.height = dialogHeight
        bottomSheetInternal.setLayoutParams(paramsInternal)
        bottomSheetInternal.setBackgroundResource(R.color.transparent)
        val from = BottomSheetBehavior.from(bottomSheetInternal)
        from.peekHeight = getPeekHeight()
    }

    protected fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return wm.defaultDisplay.height
    }

    abstract fun canCanceledOnTouchOutside(): Boolean

    open fun getDialogHeight(context: Context): Int {
        // Takes 60% of the display-metrics height. For example, a 2000 px height gives 1200.
        return (context.resources.displayMetrics.heightPixels * 0.6).toInt()
    }

    open fun getPeekHeight(): Int {
        // Takes 70% of the window manager's display height. For example, 2000 px gives a peek
        // height of 1400.
        return (getScreenHeight(context!!) * 0.7).toInt()
    }
}
