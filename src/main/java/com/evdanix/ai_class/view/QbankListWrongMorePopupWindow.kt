/*
 * Shows a dropdown menu for the wrong-question list of QbankListActivity with three rows: clear
 * older records, toggle removal of questions answered right, and export. showPopupWindow toggles
 * the window, sets the export row's visibility and the toggle icon, then places it right-aligned
 * to the screen, below the anchor or above it when space runs short. Clear and export delegate to
 * the activity and close the menu. The toggle state lives in the qbank-setting preferences under
 * QBANK_NO_REMOVE and is read again each time the icon is refreshed.
 */
package com.evdanix.ai_class.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.ai_class.R
import com.evdanix.ai_class.ui_new.list.QbankListActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class QbankListWrongMorePopupWindow(private val listActivity: QbankListActivity) :
    PopupWindow(listActivity) {
    private val conentView = View.inflate(listActivity, R.layout.ai_class_wrong_more_popupwindow, null)
    private val qbank_cl_more_wrong_clear = conentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_clear)
    private val qbank_cl_more_wrong_right_remove =
        conentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_right_remove)
    private val qbank_cl_more_wrong_export = conentView.findViewById<ConstraintLayout>(R.id.qbank_cl_more_wrong_export)
    private val qbank_iv_more_wrong_right_remove_state =
        conentView.findViewById<ImageView>(R.id.qbank_iv_more_wrong_right_remove_state)

    init {
        this.contentView = conentView
        this.isFocusable = true
        this.isOutsideTouchable = true
        this.update()
        // On older platform versions a background drawable, even a transparent one, is needed for
        // outside touches to dismiss the window.
        this.setBackgroundDrawable(ColorDrawable(0x00000000)) //设置背景为透明
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT

        initListener()
    }

    private fun initListener() {
        // Each click stream uses throttleFirst, so taps within 2 seconds of an accepted one are
        // ignored and a clear or export is not repeated.
        RxView.clicks(qbank_cl_more_wrong_clear).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            this.onClear()
            dismiss()
        }

        // The toggle row leaves the window open so the changed icon stays visible.
        RxView.clicks(qbank_cl_more_wrong_right_remove).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            this.onRightRemove()
        }


        RxView.clicks(qbank_cl_more_wrong_export).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            this.onExport()
            dismiss()
        }

        // Rows take their own clicks, so this fires only for taps on the content view outside any
        // row.
        RxView.clicks(conentView).throttleFirst(2, TimeUnit.SECONDS).subscribe { dismiss() }
    }

    /**
     * 清除今日前的所有错题记录
     */
    private fun onClear() {
        listActivity.clearWrongBefore()
    }

    /**
     * 答对移除
     */
    private fun onRightRemove() {
        // A stored 0 becomes 1 and the toast says answered-right questions will be kept; any other
        // value becomes 0 and the toast says they will be removed.
        val ts = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        SPUtils.getInstance("qbank-setting").put("QBANK_NO_REMOVE", if (ts == 0) 1 else 0)
        if (ts == 0) {
            listActivity.showToast("取消答对移除，会自动保留答对的错题")
        } else {
            listActivity.showToast("开启答对移除，会自动移除答对的错题")
        }

        refreshRightRemoveUI()
    }

    private fun onExport() {
        listActivity.export()
    }

    private fun refreshRightRemoveUI() {
        val ts = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        // 0 shows the selected icon and 1 the unselected one; any other stored value leaves the
        // icon unchanged.
        when (ts) {
            0 -> qbank_iv_more_wrong_right_remove_state.setImageResource(R.drawable.ai_class_wrong_right_remove_select)
            1 -> qbank_iv_more_wrong_right_remove_state.setImageResource(R.drawable.ai_class_wrong_right_remove_unselect)
        }
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    fun showPopupWindow(parent: View, isShowExport: Boolean) {
        // Calling this while the window is showing dismisses it instead, so the anchor acts as an
        // on/off toggle.
        if (!this.isShowing) {
            if (isShowExport) {
                qbank_cl_more_wrong_export.visibility = View.VISIBLE
            } else {
                qbank_cl_more_wrong_export.visibility = View.GONE
            }
            refreshRightRemoveUI()
            val loc_int = calculatePopWindowPos(parent, conentView)
            var x = loc_int[0]
            val y = loc_int[1]
            // Shifts the window 5 dp left of the screen's right edge.
            val margin = SizeUtils.dp2px(5F)
            x -= margin
            showAtLocation(parent, Gravity.TOP or Gravity.START, x, y)
        } else {
            this.dismiss()
        }
    }

    /**
     * 计算popupwindow显示的左上角位置
     *
     * @param anchorView  ：调用popupwindow的view（就是你点击的那个view）
     * @param contentView ：popupwindow的内容view
     * @return popupwindow左上角的坐标
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        // 获取屏幕的高宽
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()
        // 测量contentView的高宽
        contentView.measure(0, 0)
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth
        // 计算contentView的左上角位置
        if (screenHeight - anchorLoc[1] - anchorHeight < contentHeight) {
            windowPos[0] = screenWidth - contentWidth
            windowPos[1] = anchorLoc[1] - contentHeight
        } else {
            windowPos[0] = screenWidth - contentWidth
            windowPos[1] = anchorLoc[1] + anchorHeight
        }
        return windowPos
    }
}
