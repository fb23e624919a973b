/*
 * Full-screen popup for the wrong-question book offering clear, a right-answer-removal toggle and
 * export, each forwarded to the owning QbankWrongTopicSetActivity. The constructor inflates the
 * layout, binds the views, configures the window and shows a guide overlay while a preference flag
 * is unset. showPopupWindow toggles the popup and refreshes the export row and toggle icon before
 * each show. The toggle state is stored in the "qbank-setting" preferences under QBANK_NO_REMOVE,
 * which onRightRemove flips and refreshRightRemoveUI reads. Every click stream is throttled, and
 * each action row dismisses the popup after running.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 错题本更多按钮对应的弹窗
 */
class QbankWrongMorePopupWindow(private val wrongActivity: QbankWrongTopicSetActivity) : PopupWindow(wrongActivity) {

    /** UI **/
    private val conentView: View = View.inflate(wrongActivity, R.layout.nqbank_wrong_more_popupwindow, null)
    /**
     * These views are bound once in init from the inflated layout.
     */
    private val qbank_cl_more_wrong_clear: ConstraintLayout
    private val qbank_cl_more_wrong_right_remove: ConstraintLayout
    private val qbank_cl_more_wrong_export: ConstraintLayout
    private val qbank_iv_more_wrong_right_remove_state: ImageView
    private val nqbank_rl_guide_wrong_right_remove: RelativeLayout

    init {
        this.contentView = conentView
        qbank_cl_more_wrong_clear = conentView.findViewById(R.id.qbank_cl_more_wrong_clear)
        qbank_cl_more_wrong_right_remove = conentView.findViewById(R.id.qbank_cl_more_wrong_right_remove)
        qbank_cl_more_wrong_export = conentView.findViewById(R.id.qbank_cl_more_wrong_export)
        qbank_iv_more_wrong_right_remove_state = conentView.findViewById(R.id.qbank_iv_more_wrong_right_remove_state)
        nqbank_rl_guide_wrong_right_remove = conentView.findViewById(R.id.nqbank_rl_guide_wrong_right_remove)

        // Focusable plus outside-touchable lets a back press or a touch outside close the popup.
        // update() applies these flags to a window that is already showing.
        this.isFocusable = true
        this.isOutsideTouchable = true
        update()

        // Fully transparent background (color 0); MATCH_PARENT width and height make the content
        // fill the window area.
        this.setBackgroundDrawable(ColorDrawable(0))
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The guide appears only while the flag is false, and the flag is set true at once, so
        // only the first popup built after that shows it.
        if(!SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_WRONG_RIGHT_REMOVE_GUIDE", false)){
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_WRONG_RIGHT_REMOVE_GUIDE", true)
            nqbank_rl_guide_wrong_right_remove.visibility = View.VISIBLE
        }
        initListener()
    }

    private fun initListener(){
        // throttleFirst passes the first click and drops any others within the next two seconds,
        // so one tap cannot trigger an action twice.
        RxView.clicks(qbank_cl_more_wrong_clear).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onClear()
            dismiss()
        }
        RxView.clicks(qbank_cl_more_wrong_right_remove).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onRightRemove()
            dismiss()
        }
        RxView.clicks(qbank_cl_more_wrong_export).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onExport()
            dismiss()
        }

        // Tapping the background outside the menu rows dismisses the popup.
        RxView.clicks(conentView).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            dismiss()
        }

        RxView.clicks(nqbank_rl_guide_wrong_right_remove).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            // Hides the guide only; the popup stays open.
            nqbank_rl_guide_wrong_right_remove.visibility = View.GONE
        }
    }

    // 清空错题
    private fun onClear() {
        wrongActivity.clearWrong()
    }

    // 答对移除
    private fun onRightRemove() {
        // Flips 0 to 1 and 1 to 0, and any other stored value becomes 0. The toast reports the new
        // state from the old value, where 1 means removal is off.
        val qbankNoRemove = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE", 0)
        SPUtils.getInstance("qbank-setting").put("QBANK_NO_REMOVE", if(qbankNoRemove == 0) 1 else 0)
        if(qbankNoRemove == 0){
            wrongActivity.showToast("取消答对移除，会自动保留答对的错题")
        }else{
            wrongActivity.showToast("开启答对移除，会自动移除答对的错题")
        }
        refreshRightRemoveUI()
    }

    // 导出
    private fun onExport() {
        wrongActivity.export()
    }

    // 刷新答对移除状态
    private fun refreshRightRemoveUI(){
        val qbankNoRemove = SPUtils.getInstance("qbank-setting").getInt("QBANK_NO_REMOVE",0)
        // 0 shows the selected icon and 1 the unselected one; any other value leaves the icon
        // unchanged.
        when (qbankNoRemove) {
            0 -> {
                qbank_iv_more_wrong_right_remove_state.setImageResource(R.drawable.nqbank_wrong_right_remove_select)
            }
            1 -> {
                qbank_iv_more_wrong_right_remove_state.setImageResource(R.drawable.nqbank_wrong_right_remove_unselect)
            }
        }
    }

    /**
     * 显示popupWindow
     */
    fun showPopupWindow(parent: View, isShowExport: Boolean) {
        // Acts as a toggle: a call while the popup is showing only dismisses it.
        if (!this.isShowing) {
            if(isShowExport){
                qbank_cl_more_wrong_export.visibility = View.VISIBLE
            }else{
                qbank_cl_more_wrong_export.visibility = View.GONE
            }
            // The toggle is reread on every show because the stored value outlives any single
            // popup instance.
            refreshRightRemoveUI()
            // displayPos receives the computed menu position, with its x moved left by 5 dp.
            val displayPos = calculatePopWindowPos(parent, conentView)
            val marginPx = SizeUtils.dp2px(5f)
            displayPos[0] = displayPos[0]-marginPx
            // 从屏幕左上角显示
            this.showAtLocation(parent, Gravity.START or Gravity.TOP, 0, 0)
        } else {
            this.dismiss()
        }
    }

    /**
     * Measures the content with unspecified specs (0, 0) to get its natural size and right-aligns
     * it to the screen. It goes below the anchor unless the space under the anchor is smaller than
     * its height, in which case it goes above. E.g. screen height 2000, anchor top 1800 and anchor
     * height 100 leave 100 px, so a 300 px window gets y = 1500.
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
        // 计算contentView的高宽
        contentView.measure(0, 0)
        val windowHeight = contentView.measuredHeight
        val windowWidth = contentView.measuredWidth
        // 判断需要向上弹出还是向下弹出显示
        val isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth
            windowPos[1] = anchorLoc[1] - windowHeight
        } else {
            windowPos[0] = screenWidth - windowWidth
            windowPos[1] = anchorLoc[1] + anchorHeight
        }
        return windowPos
    }
}
