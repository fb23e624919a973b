/*
 * Turns each run of five underscores in a question text into a tappable, colored, underlined span
 * that shows the user's answer for that blank. setTianKongDes stores the question data and builds
 * the spans. Outside analysis mode, tapping a blank opens a picker or an input dialog, depending
 * on the type model. The result is written into mUserAnswers at that blank's index, the spans are
 * rebuilt, and the whole list goes to the listener. In analysis mode taps do nothing and the
 * colors compare answers.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.RegexUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity

import java.util.ArrayList

open class QbankTianKongTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {
    var isJieXi = false
    /**
     * Number of blanks found in mDes; mUserAnswers is kept at exactly this size so the per-index
     * lookups in setClickUnderLineSpannable stay in range.
     */
    var mTiamKongCount = 0
    lateinit var mDes: CharSequence
    var mAnswers: List<String>? = null
    var mUserAnswers: MutableList<String>? = null
    var mOptions: List<TitleEntity.OptionEntity>? = null
    internal var mOnUserAnswerChangeListener: OnUserAnswerChangeListener? = null
    /**
     * Each non-overlapping match marks one blank; underscores have no regex meaning, so ten in a
     * row count as two blanks.
     */
    val TIAN_KONG_KONG_TAG = "_____"
    /**
     * Padding placed on both sides of each blank's visible text.
     */
    val KONG_START_END_INTERVAL = "   "
    var mTypeModel = 0
    var tianKongXuanZeDialog: TianKongXuanZeDialog? = null

    init {
        initView()
    }

    private fun initView() {}
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnUserAnswerChangeListener(onUserAnswerChangeListener: OnUserAnswerChangeListener) {
        this.mOnUserAnswerChangeListener = onUserAnswerChangeListener
    }

    fun setTianKongDes(
        des: CharSequence,
        options: List<TitleEntity.OptionEntity>?,
        answers: List<String>?,
        userAnswers: MutableList<String>?,
        typeModel: Int,
        isJieXi: Boolean
    ) {
        this.mDes = des
        mOptions = options
        mAnswers = answers
        mUserAnswers = userAnswers
        mTypeModel = typeModel
        this.isJieXi = isJieXi
        // Dropped so the next option tap builds a dialog with this question's options and answers.
        tianKongXuanZeDialog = null
        mTiamKongCount = RegexUtils.getMatches(TIAN_KONG_KONG_TAG, mDes.toString()).size
        // Reset the user answers unless there is exactly one per blank
        if (mUserAnswers == null || mUserAnswers!!.isEmpty() || mUserAnswers!!.size != mTiamKongCount) {
            // For example three blanks with two saved answers gives ["", "", ""], discarding the
            // saved ones.
            mUserAnswers = ArrayList()
            for (i in 0 until mTiamKongCount) {
                mUserAnswers!!.add("")
            }
        }
        setClickUnderLineSpannable()
    }

    private fun setClickUnderLineSpannable() {
        val contentStr = mDes.toString()
        val binnableStringBuilder = SpannableStringBuilder(mDes)
        var content = contentStr
        for (i in 0 until mTiamKongCount) {
            val theKongColor =
                getKongColor(mUserAnswers?.get(i), i)
            val theKongContent = createTianKongSpannableString(mUserAnswers?.get(i), isJieXi)
            theKongContent.setSpan(object : TianKongClickableSpan(theKongColor) {
                override fun onClick(widget: View) {
                    if (isJieXi) return
                    clickKong(i)
                }
            }, 0, theKongContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // content mirrors the builder's text after each earlier replacement, so the first
            // remaining tag found in it gives offsets that are valid in the builder.
            val startIndex = content.indexOf(TIAN_KONG_KONG_TAG)
            val endIndex = startIndex + TIAN_KONG_KONG_TAG.length
            binnableStringBuilder.replace(startIndex, endIndex, theKongContent)
            content = content.replaceFirst(TIAN_KONG_KONG_TAG, theKongContent.toString())
        }
        text = binnableStringBuilder
    }

    private fun clickKong(index: Int) {
        if (mTypeModel == 8) {
            // Choose the blank's answer from the option list
            if (tianKongXuanZeDialog == null) {
                // Created once per question and reused for every blank of this view.
                tianKongXuanZeDialog = TianKongXuanZeDialog(context, mOptions, mUserAnswers)
            }
            // Set on every tap, not only at creation, so the shared dialog writes into the blank
            // that was tapped this time.
            tianKongXuanZeDialog!!.setOnItemClickListener { adapter, _, position ->
                mUserAnswers!![index] = mOptions!![position].optionContent
                adapter.notifyDataSetChanged()
                // Rebuilding the spans is what makes the chosen text and its color appear in the
                // blank.
                setClickUnderLineSpannable()
                if (mUserAnswers != null) {
                    mOnUserAnswerChangeListener?.onUserAnswerChange(mUserAnswers!!)
                }
                tianKongXuanZeDialog!!.dismiss()
            }
            tianKongXuanZeDialog!!.show()
        } else if (mTypeModel == 7) {
            // Type the blank's answer in an input dialog
            val theInputOfAnswer = mUserAnswers!![index]
            val tianKongDialogFragment = TianKongDialogFragment()
            val bundle = Bundle()
            bundle.putString("QBANK_TIANKONG_DIALOG_ALREADY_INPUT_ANSWER", theInputOfAnswer)
            tianKongDialogFragment.arguments = bundle
            // Nothing is shown when the view's context is not a FragmentActivity, since the
            // fragment needs its supportFragmentManager.
            tianKongDialogFragment.let {
                (context as? FragmentActivity)?.let { activity ->
                    it.setmOnTianKongDialogFragmentDismissListenner(object : TianKongDialogFragment.OnAnswerDismissListener {
                        override fun onDissmi(inputAnswer: String) {
                            mUserAnswers!![index] = inputAnswer
                            setClickUnderLineSpannable()
                            if (mUserAnswers != null) {
                                mOnUserAnswerChangeListener?.onUserAnswerChange(mUserAnswers!!)
                            }
                        }
                    })
                    it.show(activity.supportFragmentManager, TianKongDialogFragment::class.java.name)
                }
            }
        }
    }

    private fun getKongColor(userAnswer: String?, index: Int): Int {
        return if (isJieXi) {
            // A missing correct answer, or a null or empty answers list, becomes an empty string,
            // so an unanswered blank then counts as matching.
            val rightAnswer =
                if (mAnswers == null || mAnswers!!.isEmpty()) "" else if (mAnswers!!.size > index) mAnswers!!.getOrNull(
                    index
                ) ?: "" else ""
            // In analysis mode the color shows whether the user answer equals the correct one;
            // outside it one color is used either way.
            if (rightAnswer != userAnswer) {
                context.resources.getColor(R.color.nqbank_daynight_group35)
            } else {
                context.resources.getColor(R.color.nqbank_daynight_group13)
            }

        } else {
            if (TextUtils.isEmpty(userAnswer)) {
                context.resources.getColor(R.color.nqbank_daynight_group34)
            } else {
                context.resources.getColor(R.color.nqbank_daynight_group34)
            }
        }
    }

    private fun createTianKongSpannableString(
        userAnswer: String?,
        isSeeJieXi: Boolean
    ): SpannableString {
        val content = StringBuilder()
        content.append(KONG_START_END_INTERVAL)
        // Blanks without an answer show placeholder text: spaces for type model -100, a fixed
        // label in analysis mode, otherwise a string resource.
        if (TextUtils.isEmpty(userAnswer)) {
            if (mTypeModel == -100) {
                content.append("     ")
            } else if (isSeeJieXi) {
                content.append("未作答")
            } else {
                content.append(context.getString(R.string.qbank_click_do_exercise))
            }
        } else {
            content.append(userAnswer)
        }
        content.append(KONG_START_END_INTERVAL)
        return SpannableString(content)
    }

    interface OnUserAnswerChangeListener {
        fun onUserAnswerChange(answers: List<String>)
    }
}
