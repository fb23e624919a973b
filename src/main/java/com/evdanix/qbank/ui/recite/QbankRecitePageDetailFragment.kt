/*
 * Shows one recite item, picked from the shared ReciteDetailCache list by an index argument, in a
 * layout chosen by a page-type argument (1, 2 or 3). initBeforeView reads the arguments and the
 * cache and builds the presenter and both dialogs. initView then binds the views and styles them
 * from the item's whetherRember and isBtnState. Clicks either toggle the item's isBtnState (page
 * type 3) or send a remember-state request through RememberPresenter. The presenter answers
 * through updataRemberStateSuccess, which restyles the buttons and writes the new whetherRember
 * back onto the item, or through noNetwork.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.ReciteDetailVo
import com.evdanix.qbank.ui.recite.contract.RememberContract
import com.evdanix.qbank.ui.recite.data.ReciteDetailCache
import com.evdanix.qbank.ui.recite.dialog.ReciteMessageDialog
import com.evdanix.qbank.ui.recite.presenter.RememberPresenter
import com.evdanix.qbank.view.richtext.QbankRichTextView

/**
 * 刷题模块 背题模式页面
 */
class QbankRecitePageDetailFragment : QbankBaseFragment(), View.OnClickListener, RememberContract.RememberView {


    /**
     * Index into ReciteDetailCache's detailList, read from the QBANK_TITLE_INDEX argument and
     * defaulting to 0.
     */
    private var position: Int = 0
    /**
     * The item on display; it stays null when the cached list is null or empty, yet later methods
     * dereference it with !!.
     */
    private var reciteDetailVo: ReciteDetailVo? = null
    private var tv_recite_btn_text: TextView? = null
    private var tv_rember_btn: TextView? = null
    private var rv_btn_describe: TextView? = null
    private var mMessageDialog: ReciteMessageDialog? = null
    private var mMessageDialogCancle: ReciteMessageDialog? = null
    /**
     * Page type from QBANK_RECITE_PAGE_TYPE, default 3. Type 1 hides all three buttons, type 2
     * uses the main button to set or clear the remembered state, and type 3 uses it to switch
     * isBtnState.
     */
    private var pageType: Int = 0
    private var mview: View? = null
    private var presenter: RememberPresenter? = null
    private var bodyTextView: QbankRichTextView? = null


    override fun initViewModel(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    override fun initListener() {
        tv_recite_btn_text!!.setOnClickListener(this)
        tv_rember_btn!!.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_recite_answer
    }

    /**
     * initView reads reciteDetailVo and both dialogs, so the fields set here must already be
     * filled when it runs.
     */
    override fun initBeforeView(savedInstanceState: Bundle?) {
        presenter = RememberPresenter(this)
        position = arguments!!.getInt("QBANK_TITLE_INDEX", 0)
        pageType = arguments!!.getInt("QBANK_RECITE_PAGE_TYPE", 3)
        val data = ReciteDetailCache.getInstance().detailList
        if (data != null && !data.isEmpty()) {
            // Example: position 2 with a list of five items takes the third; a position at or past
            // the list size throws IndexOutOfBoundsException.
            reciteDetailVo = data[position]
        }
        mMessageDialog = ReciteMessageDialog(context)
        mMessageDialogCancle = ReciteMessageDialog(context)
    }

    override fun initView(contentView: View?) {
        bodyTextView = contentView!!.findViewById(R.id.tv_questions_stems)
        bodyTextView?.banClick()
        tv_recite_btn_text = contentView.findViewById(R.id.tv_recite_btn_text)
        tv_rember_btn = contentView.findViewById(R.id.tv_rember_btn)
        rv_btn_describe = contentView.findViewById(R.id.rv_btn_describe)
        // A whetherRember of 0 gives the gray style; any other value gives the green style.
        if (reciteDetailVo!!.whetherRember == 0) {
            tv_rember_btn?.setTextColor(resources.getColor(R.color.qbank_c_666666))
            tv_rember_btn?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
        } else {
            tv_rember_btn?.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
            tv_rember_btn?.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
        }
        // Pages 1 and 2 always call setTitleDes with filInfo and true. Page 3 passes either that
        // pair or null and false, depending on isBtnState.
        when (pageType) {
            2 -> {
                tv_rember_btn?.setVisibility(View.GONE)
                rv_btn_describe?.setVisibility(View.INVISIBLE)
                if(bodyTextView!=null) {
                        bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), reciteDetailVo!!.filInfo, -100, true)
                }
                if (1 == reciteDetailVo!!.whetherRember) {
                    tv_recite_btn_text?.setText(R.string.qbank_recite_cancel_rember)
                    tv_recite_btn_text?.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
                } else {
                    tv_recite_btn_text?.setText(R.string.qbank_recite_rember)
                    tv_recite_btn_text?.setBackgroundResource(R.drawable.qbank_recite_btn)
                }
            }
            1 ->{
                if(bodyTextView!=null){
                        bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), reciteDetailVo!!.filInfo, -100, true)
                }
                tv_recite_btn_text?.setVisibility(View.GONE)
                tv_rember_btn?.setVisibility(View.GONE)
                rv_btn_describe?.setVisibility(View.GONE)
            }
            3 -> {
                tv_recite_btn_text?.setText(R.string.qbank_recite_memorization)
                tv_recite_btn_text?.setBackgroundResource(R.drawable.qbank_recite_btn)
                // A true isBtnState restores the check state: the content call gets null and
                // false, and the remember button is shown.
                if (reciteDetailVo!!.isBtnState) {
                    if(bodyTextView!=null) {
                            bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), null, -100, false)
                    }
                    changeRemberBtn2Check()
                } else {
                    if(bodyTextView!=null)
                            bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), reciteDetailVo!!.filInfo, -100, true)
                    changeRemberBtn2Memorization()
                }
            }
        }
        // Both positive actions call parseRemberClick, which reads whetherRember only when the
        // user confirms, so each dialog sends the request that matches the current state.
        mMessageDialog!!.setTitleText("是否确认记牢？")
        mMessageDialog!!.setNegativeAction("否", null)
        mMessageDialog!!.setPositiveAction("是") { parseRemberClick() }
        mMessageDialogCancle!!.setTitleText("是否取消记牢？")
        mMessageDialogCancle!!.setNegativeAction("否", null)
        mMessageDialogCancle!!.setPositiveAction("是") { parseRemberClick() }
    }

    override fun initAfterView() {}

    /**
     * type matches the "type" value sent by parseRemberClick: 0 clears the remembered state and 1
     * sets it. Page type 1 gets no button change, but whetherRember is still updated. Any other
     * value only shows a toast.
     */
    override fun updataRemberStateSuccess(type: Int) {
        if (type == 0) {
            if (pageType == 2) {
                tv_recite_btn_text!!.setText(R.string.qbank_recite_rember)
                tv_recite_btn_text!!.setBackgroundResource(R.drawable.qbank_recite_btn)
            } else if (pageType == 3) {
                tv_rember_btn!!.setTextColor(resources.getColor(R.color.qbank_c_666666))
                tv_rember_btn!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_gray_bg)
            }
            reciteDetailVo!!.whetherRember = 0
        } else if (type == 1) {
            if (pageType == 2) {
                tv_recite_btn_text!!.setText(R.string.qbank_recite_cancel_rember)
                tv_recite_btn_text!!.setBackgroundResource(R.drawable.qbank_recite_btn_gray)
            } else if (pageType == 3) {
                tv_rember_btn!!.setTextColor(resources.getColor(R.color.qbank_c_47c88a))
                tv_rember_btn!!.setBackgroundResource(R.drawable.qbank_shape_recite_rember_btn_bg)
            }
            reciteDetailVo!!.whetherRember = 1
        } else {
            showToast("异常状态")
        }
    }

    override fun noNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    /**
     * 切换成背题模式
     */
    private fun changeRemberBtn2Memorization() {
        // Leaves the main button's background as it is; only the text, the remember button's
        // visibility and the hint change.
        tv_recite_btn_text!!.setText(R.string.qbank_recite_memorization)
        tv_rember_btn!!.setVisibility(View.GONE)
        rv_btn_describe!!.setText("点击按钮，开始默记")
    }

    /**
     * 切换成查看答案模式
     */
    private fun changeRemberBtn2Check() {
        tv_recite_btn_text!!.setText(R.string.qbank_recite_check)
        tv_rember_btn!!.setVisibility(View.VISIBLE)
        rv_btn_describe!!.setText("点击按钮，查看答案")
    }

    /**
     * 记住点击事件
     */
    private fun parseRemberClick() {
        // The request carries the item's entryId as lemmaId and its examPointId as aiPointId.
        val params = HashMap<String, Any>()
        params["lemmaId"] = reciteDetailVo!!.entryId
        params["aiPointId"] = reciteDetailVo!!.examPointId
        //判断是记住还是取消记住
        if (1 == reciteDetailVo!!.whetherRember) {
            params["type"] = 0
        } else {
            params["type"] = 1
        }
        // The result comes back asynchronously through updataRemberStateSuccess or noNetwork;
        // whetherRember changes only in the success callback.
        presenter!!.updateRememberState(this, params)
    }

    override fun onClick(v: View?) {
        // The click goes through v!!, so it requires a non-null view.
        when (v!!.id) {
            R.id.tv_recite_btn_text -> {
                // On page type 1 the main button is hidden, and its branch does nothing.
                when (pageType) {
                    2 -> {
                        parseRemberClick()
                    }
                    1 -> {

                    }
                    3 -> {
                        parseStudyClick()
                    }
                }
            }
            // The remember button sends no request straight away: a whetherRember of 1 shows
            // mMessageDialogCancle, and any other value shows mMessageDialog.
            R.id.tv_rember_btn -> if (1 == reciteDetailVo!!.whetherRember) {
                mMessageDialog!!.setTitleText("是否取消记牢？")
                mMessageDialogCancle!!.show()
            } else {
                mMessageDialog!!.setTitleText("是否确认记牢？")
                mMessageDialog!!.show()
            }
        }
    }

    /**
     * 状态改变
     */
    private fun parseStudyClick() {
        // Flips isBtnState on the shared item and redraws to match. Example: true becomes false,
        // so the content is drawn with filInfo and true and the remember button is hidden; false
        // becomes true, so it is drawn with null and false and the button is shown.
        if (reciteDetailVo!!.isBtnState) {
            changeRemberBtn2Memorization()
            reciteDetailVo!!.isBtnState = false
            if(bodyTextView!=null) {
                    bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), reciteDetailVo!!.filInfo, -100, true)
            }
        } else {
            changeRemberBtn2Check()
            reciteDetailVo!!.isBtnState = true
                if(bodyTextView!=null) {
                        bodyTextView?.setTitleDes(reciteDetailVo!!.entryInfo, null, emptyList<String>(), null, -100, false)
                }
        }
    }
}
