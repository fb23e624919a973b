/*
 * Shows a popup menu over the answer screen with share, calculator, error report, three text-size
 * levels and a day/night toggle. showPopupWindow must run before any action, since it stores the
 * title and paper source that the share, report and day/night handlers read, and mTitle is
 * force-unwrapped there. Clicks arrive through throttled RxView streams. A size change rescales
 * tagged TextViews across the whole activity and saves the level in the "qbank-setting"
 * preferences, which fontSize reads back to highlight the current choice. The day/night action
 * toggles the skin, puts the current title into the activity intent, recreates the activity and
 * posts an event.
 */
package com.evdanix.qbank.view

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankPageCallbacks
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.bean.event.DayNightEntity
import com.evdanix.qbank.ui.answer.QbankAnswerActivity
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.ShareHelper2
import com.evdanix.qbank.utils.SkinManager2
import com.evdanix.qbank.view.calculator.CalcDialog
import com.jakewharton.rxbinding2.view.RxView

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * [更多popupwindow]
 */
class QbankAnswerMorePopupWindow(private val answerActivity: QbankAnswerActivity) :
    PopupWindow(answerActivity) {

    /**
     * Set only by showPopupWindow; onShare, onJiuCuo and onDayNight read it with !!, so they throw
     * if reached before the popup was ever shown.
     */
    private var mTitle: TitleEntity? = null
    /**
     * This inflated layout is both the popup content and the view measured in
     * calculatePopWindowPos to place the window.
     */
    private val conentView: View =

        View.inflate(answerActivity, R.layout.nqbank_answer_more_popupwindow, null)
    private val qbank_cl_answer_more_share: ConstraintLayout =
        conentView.findViewById(R.id.qbank_cl_answer_more_share)
    private val qbank_cl_answer_more_calculator: ConstraintLayout =
        conentView.findViewById(R.id.qbank_cl_answer_more_calculator)
    private val qbank_cl_answer_more_jiucuo: ConstraintLayout =
        conentView.findViewById(R.id.qbank_cl_answer_more_jiucuo)

    private val qbank_tv_answer_more_size_s: TextView =
        conentView.findViewById(R.id.qbank_tv_answer_more_size_s)
    private val qbank_tv_answer_more_size_m: TextView =
        conentView.findViewById(R.id.qbank_tv_answer_more_size_m)
    private val qbank_tv_answer_more_size_l: TextView =
        conentView.findViewById(R.id.qbank_tv_answer_more_size_l)
    private val qbank_iv_answer_more_day_nigth: ImageView =
        conentView.findViewById(R.id.qbank_iv_answer_more_day_nigth)

    /**
     * onJiuCuo uses this value to choose the module id, the paper id and the paper type it
     * reports.
     */
    private var mPaperSource = 0

    init {
        contentView = conentView
        isFocusable = true
        isOutsideTouchable = true
        update()
        // A ColorDrawable of colour 0 gives the popup a background with no visible colour.
        setBackgroundDrawable(ColorDrawable(0))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        initListener()
    }

    private fun initListener() {

        // throttleFirst passes the first click and drops further clicks for two seconds, so a
        // double tap cannot start two shares, calculators or reports; the popup closes after the
        // action.
        RxView.clicks(qbank_cl_answer_more_share).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onShare()
            dismiss()
        }

        RxView.clicks(qbank_cl_answer_more_calculator).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onCalculator()
            dismiss()
        }

        RxView.clicks(qbank_cl_answer_more_jiucuo).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            onJiuCuo()
            dismiss()
        }

        // Size buttons map to levels 1, 2 and 3 and leave the popup open, so fontSize can move the
        // highlight to the new choice.
        RxView.clicks(qbank_tv_answer_more_size_s).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onFontSize(1)
        }
        RxView.clicks(qbank_tv_answer_more_size_m).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onFontSize(2)
        }
        RxView.clicks(qbank_tv_answer_more_size_l).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onFontSize(3)
        }
        RxView.clicks(qbank_iv_answer_more_day_nigth).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // The popup is dismissed first because onDayNight ends by recreating the activity.
            dismiss()
            onDayNight()
        }
    }

    private var mPaperMode = 0

    /**
     * 题目分享
     */
    private fun onShare() {
        // The title id comes from the child title resolved for mTitle; if that lookup returns
        // null, the !! throws before anything is shared.
        val path =
            "tiku/testPaper/testPaper?pageType=7&modelType=2&subId=" + AppInfo.subjectId + "&titleId=" + answerActivity.mViewModel.getChildTitleByTitle(
                mTitle!!
            )?.titleId!! + "&userId=" + UserInfo.userId + "&skuId=" + AppInfo.skuCode + "&titleName=" + answerActivity.mViewModel.mPaper?.name + "&skuName=" + AppInfo.skuName
        ShareHelper2.getInstance().requestShareWithPath(
            answerActivity,
            "SHARE_SOURCE_QBANK_ANSWER",
            path
        )
    }

    /**
     * 计算器
     */
    private fun onCalculator() {
        // Opens a calculator dialog with its expression display on, under the fragment tag
        // "calc_dialog".
        CalcDialog().apply {
            settings.setExpressionShown(true)
        }.show(answerActivity.supportFragmentManager, "calc_dialog")
    }

    /**
     * 题目纠错(试卷)
     */
    private fun onJiuCuo() {
        val mPaper: PaperEntity? = answerActivity.mViewModel.mPaper
        val title: TitleEntity? = answerActivity.mViewModel.getChildTitleByTitle(mTitle!!)
        // A report is sent only when a paper is loaded and the resolved title has a positive id;
        // otherwise a toast asks the user to pick a question.
        if (mPaper != null && title?.titleId!! > 0) {
            val reporter = WrongQuestionReporter(answerActivity)
            // moduleId defaults to the subject id parsed as Int; sources 1, 18 and 9 send 0
            // instead.
            var moduleId = AppInfo.subjectId.toInt()
            if (mPaperSource == 1 ||
                mPaperSource == 18 ||
                mPaperSource == 9
            ) {
                moduleId = 0
            }
            // Sources 18, -100 and -101 get fixed type strings; any other source uses the paper's
            // userPaperId, and a null there is replaced by "0" in the call below.
            val paperType: String? = when (mPaperSource) {
                18 -> "0"
                -100 -> "ctxm"
                -101 -> "sc"
                else -> mPaper.userPaperId
            }

            // The activity must implement QbankPageCallbacks, or this cast throws; the call also
            // passes the question's index from getTitleIndex.
            reporter.report(
                answerActivity,
                answerActivity as QbankPageCallbacks,
                moduleId,
                if (mPaperSource == 18) {
                    "0"
                } else {
                    mPaper.id.toString()
                },
                title!!.titleId.toInt(),
                AppInfo.appType,
                answerActivity.mViewModel.getTitleIndex(title.titleId),
                paperType ?: "0"
            )
        } else {
            Toast.makeText(answerActivity, "请选择试题", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 字体大小
     */
    private fun onFontSize(size: Int) {
        val window: Window = answerActivity.window
        val parent = window.decorView
        // The old level has to be read before the new one is saved, because getChildViewsByTag
        // first undoes the old level's factor; 2 is the default when nothing is stored.
        val oldFlag: Int = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        answerActivity.showProgressDialog()
        // The tree walk runs on the UI thread between showing and hiding the progress dialog.
        getChildViewsByTag(parent, oldFlag, size)
        SPUtils.getInstance("qbank-setting").put("QBANK_FONT_SIZE", size)
        fontSize()
        answerActivity.dismissProgressDialog()
    }

    private fun fontSize() {
        // All three labels are reset to the normal colour, then the one matching the stored level
        // is highlighted; any value other than 1 or 2 highlights the large label.
        val fontSize = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        qbank_tv_answer_more_size_s.setTextColor(
            answerActivity.resources.getColor(
                R.color.nqbank_daynight_group24
            )
        )
        qbank_tv_answer_more_size_m.setTextColor(
            answerActivity.resources.getColor(
                R.color.nqbank_daynight_group24
            )
        )
        qbank_tv_answer_more_size_l.setTextColor(
            answerActivity.resources.getColor(
                R.color.nqbank_daynight_group24
            )
        )
        when (fontSize) {
            1 -> qbank_tv_answer_more_size_s.setTextColor(
                answerActivity.resources.getColor(
                    R.color.nqbank_daynight_group6
                )
            )

            2 -> qbank_tv_answer_more_size_m.setTextColor(
                answerActivity.resources.getColor(
                    R.color.nqbank_daynight_group6
                )
            )

            else -> qbank_tv_answer_more_size_l.setTextColor(
                answerActivity.resources.getColor(
                    R.color.nqbank_daynight_group6
                )
            )
        }
    }

    /**
     * 切换日夜间模式
     */
    private fun onDayNight() {
        answerActivity.showProgressDialog()
        SkinManager2.getInstance(answerActivity).toggleSkin()
        // Below API 21 the drawable cache is cleared so that drawables are loaded again for the
        // new skin.
        if (Build.VERSION.SDK_INT < 21) {
            QbankActionHelper.clearDrawableCache(answerActivity.resources)
        }
        answerActivity.mViewModel.isReCreate = true
        // The recreated activity reads this id to return to the same question; a negative id also
        // stores the current position.
        answerActivity.intent.putExtra(
            "QBANK_JUMP_TITLE_ID",
            answerActivity.mViewModel.getChildTitleByTitle(mTitle!!)!!.titleId)
        if (answerActivity.mViewModel.getChildTitleByTitle(mTitle!!)!!.titleId < 0) {
            answerActivity.intent.putExtra(
                "QBANK_JUMP_POSITION",
                answerActivity.mViewModel.currentPosition
            )
        }
        answerActivity.dismissProgressDialog()
        answerActivity.recreate()
        // The event carries the skin type after the toggle and is posted after recreate() has been
        // requested.
        EventBus.getDefault().post(DayNightEntity(SkinManager2.getInstance(answerActivity).skinType))
    }

    /**
     * Visits every descendant depth-first. Each TextView tagged "fontSizeVariable" has its pixel
     * size divided by the old level's factor (0.8 for level 1, 1.2 for level 3, none for level 2)
     * and then multiplied by the new one. Example: 24px at level 3 becomes 20px, then 16px at
     * level 1. When the old and new levels match, the two steps cancel out.
     */
    private fun getChildViewsByTag(parent: View, oldStatus: Int, newStatus: Int) {
        if (parent is ViewGroup) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i)
                if (childAt is TextView && "fontSizeVariable" == childAt.tag) {
                    var rawSize = childAt.textSize
                    if (oldStatus == 1) {
                        rawSize /= 0.8f
                    } else if (oldStatus == 3) {
                        rawSize /= 1.2f
                    }
                    if (newStatus == 1) {
                        rawSize *= 0.8f
                    } else if (newStatus == 3) {
                        rawSize *= 1.2f
                    }
                    childAt.setTextSize(TypedValue.COMPLEX_UNIT_PX, rawSize)
                }
                getChildViewsByTag(childAt, oldStatus, newStatus)
            }
        }
    }


    /**
     * Works as a toggle: when the popup is already open, this call closes it. Title, source, mode
     * and calculator visibility are stored in both cases.
     */
    fun showPopupWindow(
        parent: View,
        title: TitleEntity,
        paperSource: Int,
        paperMode: Int,
        isShowCalculator: Boolean
    ) {
        mTitle = title
        mPaperSource = paperSource
        mPaperMode = paperMode
        if (isShowCalculator) qbank_cl_answer_more_calculator.visibility =
            View.VISIBLE else qbank_cl_answer_more_calculator.visibility =
            View.GONE
        if (!isShowing) {
            fontSize()
            val spaceLocations = calculatePopWindowPos(parent, conentView)
            spaceLocations[0] =
                spaceLocations[0] - SizeUtils.dp2px(0f)
            showAtLocation(
                parent, Gravity.TOP or Gravity.START,
                spaceLocations[0], spaceLocations[1]
            )
        } else {
            dismiss()
        }
    }

    /**
     * Returns the screen x and y for the popup's top-left corner. The popup is aligned to the
     * right edge of the screen. It is placed below the anchor when there is room and above it
     * otherwise.
     */
    private fun calculatePopWindowPos(
        anchorView: View,
        contentView: View
    ): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight: Int = anchorView.getHeight()
        val screenHeight: Int = ScreenUtils.getScreenHeight()
        val screenWidth: Int = ScreenUtils.getScreenWidth()
        // 计算contentView的高宽
        contentView.measure(0, 0)
        val windowHeight: Int = contentView.getMeasuredHeight()
        val windowWidth: Int = contentView.getMeasuredWidth()
        // Example: screen height 2000, anchor top 1700, anchor height 100, popup height 300. The
        // 200px left below is less than 300, so y = 1700 - 300 = 1400.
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
