/*
 * A custom LinearLayout that shows one question as a list of options, a text box, or both, keeps
 * the user's current answer in a mutable list and writes it back with a status code onto the bound
 * TitleEntity. setTieleEntity has to run before any option click or text change, because both
 * listeners read the lateinit titleEntity. Option clicks and text edits both end in
 * updateUserAnswer, which sets the status and stores the list on the entity. For typeModel 10 the
 * list holds the picked option at index 0 and the typed reason at index 1; for typeModel 6 it
 * holds the typed text at index 0.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankSelectOptionAdapter
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.utils.QbankJudgeUtil
import com.evdanix.qbank.view.richtext.QbankRichTextView

class QbankSelectLayout : LinearLayout {


    /**
     * Stays -1 until setTieleEntity sets it; initEditTextState hides every text widget when it is
     * 6.
     */
    var paperMode = -1

    lateinit var rcl_selects: RecyclerView

    lateinit var qbankSelectOptionAdapter: QbankSelectOptionAdapter

    lateinit var tv_judge: QbankSizeChangeTextView
    lateinit var et_judgereason: QbankRichEditTextForScrollView
    /**
     * After setTieleEntity this is the entity's own userAnswers list when that was non-null, so
     * edits change the entity's list directly.
     */
    lateinit var userAnswer: MutableList<String>
    lateinit var answers: List<String>
    lateinit var titleEntity: TitleEntity


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }


    lateinit var tv_judgereason_analyze: QbankRichTextView

    /**
     * With no primary constructor, this block runs after the super call and before each secondary
     * constructor body, so both lists exist before initView.
     */
    init {
        userAnswer = mutableListOf<String>()
        answers = mutableListOf<String>()
    }

    var onAnswerClick: (() -> Unit)? = null
    fun setOnAnswerClickLis(lis: (() -> Unit)) {
        onAnswerClick = lis
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot false and then added by addView below, so the inflated root
        // becomes this layout's only child.
        var view: View =
            LayoutInflater.from(context).inflate(R.layout.nqbank_select_layout, this, false)
        rcl_selects = view!!.findViewById<RecyclerView>(R.id.rcl_selects)
        rcl_selects.layoutManager = LinearLayoutManager(context)
        qbankSelectOptionAdapter = QbankSelectOptionAdapter()
        rcl_selects.adapter = qbankSelectOptionAdapter
        tv_judge = view!!.findViewById<QbankSizeChangeTextView>(R.id.tv_judge)
        et_judgereason = view!!.findViewById<QbankRichEditTextForScrollView>(R.id.et_judgereason)
        tv_judgereason_analyze = view!!.findViewById<QbankRichTextView>(R.id.tv_judgereason_analyze)
        rcl_selects!!.isFocusable = false
        rcl_selects!!.isNestedScrollingEnabled = false
        addView(view)
        initListener()
    }

    private fun initListener() {
        // Option clicks for typeModel 2 toggle the option in or out and then sort, so picking "C"
        // then "A" gives ["A","C"].
        qbankSelectOptionAdapter!!.setonOptionItemClickLis { position, vo ->
            if (2 == titleEntity.typeModel) {
                if (userAnswer.contains(vo.sortStr)) {
                    userAnswer?.remove(vo.sortStr)
                } else {
                    userAnswer?.add(vo.sortStr)
                }
                userAnswer.sort()
                updateUserAnswer()
            } else if (1 == titleEntity.typeModel || 3 == titleEntity.typeModel) {
                // For types 1 and 3 only one pick is kept: clicking the current pick clears the
                // list, and clicking another option replaces index 0; only these types call
                // onAnswerClick.
                if (userAnswer.size > 0) {
                    if (userAnswer.contains(vo.sortStr)) {
                        userAnswer?.remove(vo.sortStr)
                    } else {
                        userAnswer?.set(0, vo.sortStr)
                    }
                } else {
                    userAnswer?.add(vo.sortStr)
                }
                updateUserAnswer()
                onAnswerClick?.invoke()
            } else if (10 == titleEntity.typeModel) {
                // For typeModel 10, deselecting writes "" rather than removing, so a typed reason
                // at index 1 stays at index 1.
                if (userAnswer.size > 0) {
                    if (userAnswer?.get(0) == vo.sortStr) {
                        userAnswer?.set(0, "")
                    } else {
                        userAnswer?.set(0, vo.sortStr)
                    }
                } else {
                    userAnswer?.add(vo.sortStr)
                }
                updateUserAnswer()
            }
            // The adapter gets only the first element for typeModel 10, so the reason text is
            // never read as a picked option.
            if (titleEntity.typeModel == 10) {
                if (userAnswer.isEmpty()) {
                    qbankSelectOptionAdapter!!.refreshData(userAnswer)
                } else {
                    qbankSelectOptionAdapter!!.refreshData(userAnswer.subList(0, 1))
                }
            } else {
                qbankSelectOptionAdapter!!.refreshData(userAnswer)
            }
        }
        et_judgereason?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                var content = et_judgereason?.text.toString()
                content = content.trim()
                if (titleEntity.typeModel == 10) {
                    // An empty list is replaced by a new two-slot list, which is no longer the
                    // entity's list until updateUserAnswer stores it back.
                    if (userAnswer.size == 0) userAnswer = mutableListOf("", "")
                    if (userAnswer.size == 1) userAnswer?.add("")
                    // Example: pick "A", then type " ok " and the list becomes ["A","ok"] after
                    // trimming.
                    userAnswer?.set(1, content.toString())
                } else if (titleEntity.typeModel == 6) {
                    if (userAnswer.size > 0) {
                        userAnswer?.set(0, content.toString())
                    } else {
                        userAnswer?.add(content.toString())
                    }
                }
                updateUserAnswer()
            }
        })

    }

    /**
     * Types 1 and 3 get -1 when empty, otherwise 1 or 0 from QbankJudgeUtil.JudgeToDanXuan against
     * the correct answers.
     */
    fun updateUserAnswer() {
        if (1 == titleEntity.typeModel || 3 == titleEntity.typeModel) {
            if (userAnswer.isEmpty()) {
                titleEntity.status = -1
            } else {
                if (QbankJudgeUtil.JudgeToDanXuan(titleEntity.answers, userAnswer)) {//单选
                    titleEntity.status = 1
                } else {
                    titleEntity.status = 0
                }
            }

        }
        if (10 == titleEntity.typeModel||6 == titleEntity.typeModel||2 == titleEntity.typeModel) {
            // For types 10, 6 and 2 a status already at 0 or 1 is left as it is; otherwise it
            // becomes -1 for an empty list or 5 for a non-empty one, with no check against the
            // answers.
            if (titleEntity.status == 0 || titleEntity.status == 1) {

            } else {
                if (userAnswer.isEmpty()) {
                    titleEntity.status = -1
                } else {
                    titleEntity.status = 5
                }
            }
        }
        // Storing the reference matters when the list was replaced at the two-slot step above.
        titleEntity.userAnswers=userAnswer

    }


    /**
     * Binds a question and sets the widgets up; anlyzeState true or clickAble false shows the
     * stored answer read-only, and answers is only replaced when the entity's answers are
     * non-null.
     */
    fun setTieleEntity(vo: TitleEntity, paperMode: Int, anlyzeState: Boolean, clickAble: Boolean = true) {
        titleEntity = vo
        this.paperMode = paperMode
        if (vo.userAnswers != null) {
            userAnswer = vo?.userAnswers!!
        } else {
            userAnswer = mutableListOf<String>()
        }
        if (vo.answers != null) {
            answers = vo?.answers!!
        }
        if (vo.typeModel == 10) {
            rcl_selects.setVisibility(View.VISIBLE)
            tv_judge!!.setText("判断理由")
            et_judgereason!!.setHint("请填写理由")
            initEditTextState(anlyzeState, clickAble)
            // A size of 2 means a reason slot exists; read-only mode shows it or "未作答" when blank,
            // and edit mode puts it into the edit box.
            if (userAnswer!!.size == 2) {
                if (anlyzeState || !clickAble) {
                    if (TextUtils.isEmpty(userAnswer!!.get(1))) {
                        tv_judgereason_analyze!!.setTitleDes("未作答")
                    } else {
                        tv_judgereason_analyze!!.setTitleDes(userAnswer!!.get(1))
                    }
                } else {
                    et_judgereason!!.setEditDes(userAnswer!!.get(1))
                }
            } else {
                if (anlyzeState || !clickAble) {
                    tv_judgereason_analyze!!.setTitleDes("未作答")
                }
            }
            initAdapter(anlyzeState, clickAble)

        } else if (vo.typeModel == 6) {
            rcl_selects.setVisibility(View.GONE)
            tv_judge!!.setText("我的答案")
            et_judgereason!!.setHint("请输入答案")
            initEditTextState(anlyzeState, clickAble)
            // For typeModel 6 there are no options; index 0 is shown or edited the same way, and
            // the option adapter is not set up.
            if (userAnswer!!.size > 0) {
                if (anlyzeState || !clickAble) {
                    if (TextUtils.isEmpty(userAnswer!!.get(0))) {
                        tv_judgereason_analyze!!.setTitleDes("未作答")
                    } else {
                        tv_judgereason_analyze!!.setTitleDes(userAnswer!!.get(0))
                    }
                } else {
                    et_judgereason!!.setEditDes(userAnswer!!.get(0))
                }
            } else {
                if (anlyzeState || !clickAble) {
                    tv_judgereason_analyze!!.setTitleDes("未作答")
                }
            }

        } else {
            // Every other typeModel shows only the option list and hides the label and the edit
            // box.
            rcl_selects.setVisibility(View.VISIBLE)
            et_judgereason!!.setVisibility(View.GONE)
            tv_judge!!.setVisibility(View.GONE)
            initAdapter(anlyzeState, clickAble)
        }
    }

    /**
     * Reads answers, userAnswer and titleEntity, so it must run after setTieleEntity has assigned
     * them.
     */
    private fun initAdapter(anlyzeState: Boolean, clickAble: Boolean) {
        qbankSelectOptionAdapter!!.answers = answers
        if (titleEntity.typeModel == 10) {
            if (userAnswer.isEmpty()) {
                qbankSelectOptionAdapter!!.userAnswer = userAnswer
            } else {
                // subList is a view of the first element of userAnswer, not a copy.
                qbankSelectOptionAdapter!!.userAnswer = userAnswer.subList(0, 1)
            }
        } else
            qbankSelectOptionAdapter!!.userAnswer = userAnswer
        qbankSelectOptionAdapter!!.answerType = titleEntity.typeModel
        qbankSelectOptionAdapter!!.ananlyzeState = anlyzeState
        qbankSelectOptionAdapter!!.clickAble = clickAble
        qbankSelectOptionAdapter!!.setNewData(titleEntity.options)
    }

    /**
     * paperMode 6 hides all three text widgets; otherwise read-only mode shows the label with the
     * analysis text, and edit mode shows the label with the edit box.
     */
    private fun initEditTextState(anlyzeState: Boolean, clickAble: Boolean) {
        if (paperMode == 6) {
            tv_judge!!.setVisibility(View.GONE)
            et_judgereason!!.setVisibility(View.GONE)
            tv_judgereason_analyze!!.visibility = View.GONE
        } else {
            if (anlyzeState || !clickAble) {
                tv_judge!!.visibility = View.VISIBLE
                tv_judgereason_analyze!!.visibility = View.VISIBLE
                et_judgereason!!.visibility = View.GONE
            } else {
                et_judgereason!!.visibility = View.VISIBLE
                tv_judge!!.visibility = View.VISIBLE
                tv_judgereason_analyze!!.visibility = View.GONE
            }
        }

    }

    /**
     * 隐藏编辑框编辑效果
     * */
    fun setEditState(state: Boolean) {
        // Only focus and click ability change; visibility and text are left as they are.
        et_judgereason!!.isFocusable = state
        et_judgereason!!.isFocusableInTouchMode = state
        et_judgereason!!.isClickable = state
    }

    fun setEtFocus(state: Boolean) {
        if (state) et_judgereason!!.requestFocus() else et_judgereason!!.clearFocus()
    }

    /**
     * Exposes the edit box so callers can work with it directly.
     */
    val et: EditText get() = et_judgereason!!
}
