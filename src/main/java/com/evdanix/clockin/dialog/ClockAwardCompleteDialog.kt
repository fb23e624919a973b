/*
 * Shows earned awards one at a time in a full-screen dialog that can't be cancelled, taken from a
 * queue sorted by ascending limitDays. updateAward adds to the queue and re-sorts it, and
 * notifyView displays the head. The OK button removes the displayed award and shows the next one.
 * When the queue is empty the dialog dismisses, first shrinking its content toward a target view
 * if the host activity provides one. notifyView does nothing before createView has inflated the
 * layout, so awards queued before showing appear once the view exists. The queue is saved and
 * restored under GIFT_LIST.
 */
package com.evdanix.clockin.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.view.AwardDialogAnimTargetProvider
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

class ClockAwardCompleteDialog : ClockBaseDialog() {

    /**
     * After notifyView, the head of this queue is the award on screen.
     */
    private val mAwardList = ArrayList<BaseAward>()
    lateinit var mInflateView: View
    lateinit var mAwardImg: SimpleDraweeView
    lateinit var mOkV: View
    lateinit var content_view: View

    /**
     * Set by notifyView to the award on screen, so logicOk knows which one to remove.
     */
    private var mCurrentAward: BaseAward? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val list = savedInstanceState.getParcelableArrayList<BaseAward>(GIFT_LIST)
            // Restored awards are appended to any already queued.
            mAwardList.addAll(list)
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        setWidthRatio(1F)
        setHeightRatio(1F)
        setCanceledOnTouchOutside(false)
        // Full screen, and neither an outside tap nor back closes it, so the OK button is the only
        // way out.
        setCanceledBack(false)
        mInflateView = inflater!!.inflate(R.layout.clock_dialog_award_complete, container, false)

        content_view = mInflateView.findViewById<View>(R.id.content_view)
        mAwardImg = mInflateView.findViewById<SimpleDraweeView>(R.id.clock_award_complete_award_sdv)
        mOkV = mInflateView.findViewById<View>(R.id.clock_award_complete_ok_sdv)

        mOkV.setOnClickListener {
            logicOk()
        }

        // Shows anything queued before the view existed.
        notifyView()
        return mInflateView
    }

    /**
     * Removes the shown award and lets notifyView either show the next one or dismiss on an empty
     * queue. Example: with queue [3, 7], the first tap shows 7 and the second tap empties the
     * queue and dismisses.
     */
    fun logicOk() {
        if (mAwardList.isEmpty()) {
            animDismiss()
        } else {
            mCurrentAward?.apply {
                mAwardList.remove(this)
            }
            notifyView()
        }
    }

    fun updateAward(award: BaseAward) {
        updateAward(arrayListOf(award))
    }

    /**
     * Because the queue is re-sorted, a newly added award with fewer days goes ahead of the one on
     * screen. Example: while 7 is shown, adding 3 makes notifyView show 3.
     */
    fun updateAward(awards: ArrayList<BaseAward>) {
        mAwardList.addAll(awards)
        sortAward()
        notifyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // If the view is not inflated yet, notifyView returns early and createView shows the award
        // later.
        notifyView()
    }

    fun notifyView() {
        if (!mAwardList.isEmpty()) {
            // Queued awards wait here until createView has inflated the layout.
            if (!this::mInflateView.isInitialized) {
                return
            }
            val award = mAwardList[0]
            mCurrentAward = award

            val icon = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(award.giftImg)
            mInflateView.findViewById<SimpleDraweeView>(R.id.clock_award_complete_award_sdv).setImageURI(icon)

            mInflateView.findViewById<TextView>(R.id.clock_award_complete_limit_day_tv).text = Utils.getApp().getString(R.string.clock_award_complete_obtain_day_format, award.limitDays)

        } else if (this::mInflateView.isInitialized) {
            animDismiss()
        }
    }

    /**
     * The button is disabled first, so taps during the shrink animation can't call logicOk again.
     */
    fun animDismiss() {
        mOkV.isEnabled = false
        mOkV.isClickable = false
        onClickConfirmBtn()
    }

    private fun sortAward() {
        // Ascending by limitDays. Example: comparing 14 with 3 gives 11, a positive value, so 3
        // comes first.
        Collections.sort(mAwardList) { award1, award2 -> award1.limitDays - award2.limitDays }
    }

    /**
     * Shrinks the content toward the activity's target view before dismissing;
     * dismisses at once when there is no target view.
     */
    private fun onClickConfirmBtn() {

        val activity = activity
        // Stays true unless the animation starts; in that case dismissal waits for onAnimationEnd.
        var doAnim = true
        if (activity is AwardDialogAnimTargetProvider) {
            val endView = activity.getAwardDialogDismissAnimTargetView()
            if (endView != null) {
                doAnim = false

                val endViewLocation = IntArray(2)
                endView.getLocationOnScreen(endViewLocation)

                val startViewLocation = IntArray(2)
                content_view.getLocationOnScreen(startViewLocation)
                val startViewHeight = content_view.measuredHeight

                val endX = endViewLocation[0]
                val endY = endViewLocation[1]
                val startX = startViewLocation[0]
                // The start point is the vertical center of the content.
                val startY = startViewLocation[1] + startViewHeight / 2
                // Moves the content's center to the end view's center. Example: endY 1000, end
                // height 40, top 300, content height 400 gives startY 500 and transY 520.
                val transY = endY - startY + endView.measuredHeight / 2
                // Half the horizontal gap between the two left edges. Example: endX 600 and startX
                // 0 give 300.
                val transX = (endX - startX) / 2

                val objectAnimator = ObjectAnimator.ofFloat(content_view, "scaleX", 1.0F, 0.0F)
                val objectAnimator1 = ObjectAnimator.ofFloat(content_view, "scaleY", 1.0F, 0.0F)
                val objectAnimator2 = ObjectAnimator.ofFloat(content_view, "translationX", 0.0F, transX.toFloat())
                val objectAnimator3 = ObjectAnimator.ofFloat(content_view, "translationY", 0.0F, transY.toFloat())
                val objectAnimator4 = ObjectAnimator.ofFloat(content_view, "alpha", 1.0F, 0.1F)
                val animatorSet = AnimatorSet()
                // All five animators run together for 250 ms, and alpha ends at 0.1, not 0.
                animatorSet.duration = 250
                animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4)
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            }
        }

        if (doAnim) {
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the award on screen along with the rest of the queue.
        outState.putParcelableArrayList(GIFT_LIST, mAwardList)
    }

    companion object {
        const val GIFT_LIST = "GIFT_LIST"
        fun create(): ClockAwardCompleteDialog {
            return ClockAwardCompleteDialog()
        }
    }
}
