/*
 * Shows an introduction to a paper before answering: its name, total time, total score and a list
 * of its parts. The launch intent's source, id and exam id go to the view model's getTitles. Its
 * typeLiveData then fills the header and the list, and its typeShowViewLiveData hides or shows the
 * body. The start button forwards the same intent to QbankAnswerActivity and closes this screen.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.QbankTypeIntroductionAdapter
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.ui.answer.viewmodel.QbankTypeIntroductionViewModel
import kotlinx.android.synthetic.main.nqbank_activity_typeintroduction.*

class QbankTypeIntroductionActivity : QbankBaseActivity() {
    lateinit var mViewModel: QbankTypeIntroductionViewModel
    // Created in initBeforeView, before initView attaches it to the list.
    lateinit var typeIntoductionAdapter : QbankTypeIntroductionAdapter
    var papersoure = -1
    // Stays empty when QBANK_ID is missing or empty, so getTitles never receives null.
    var id = ""
    var examId : Long = -1
    override fun getLayoutId() = R.layout.nqbank_activity_typeintroduction


    override fun initViewModel(): QbankBaseViewModel {
        // Both observers use this activity as lifecycle owner, so updates stop once it is
        // destroyed.
        mViewModel = ViewModelProviders.of(this).get(QbankTypeIntroductionViewModel::class.java).apply {
            typeLiveData.observe(this@QbankTypeIntroductionActivity, typeObserver)
            typeShowViewLiveData.observe(this@QbankTypeIntroductionActivity, typeShowView)
        }
        return mViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        papersoure = intent.getIntExtra("QBANK_PAPER_SOURCE", -1)
        var qbankIdTemp = intent.getStringExtra("QBANK_ID")
        if (!qbankIdTemp.isNullOrEmpty()){
            id = qbankIdTemp
        }

        examId = intent.getLongExtra("QBANK_EXAM_ID", -1)
        typeIntoductionAdapter = QbankTypeIntroductionAdapter()
        // Needs mViewModel already set by initViewModel, otherwise reading the lateinit field
        // throws.
        mViewModel.getTitles(papersoure, id, examId)
    }

    override fun initView(view: View) {
        var linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        qbank_rv_type_list.layoutManager = linearLayoutManager
        qbank_rv_type_list.adapter = typeIntoductionAdapter
    }

    override fun initListener() {
        qbank_fl_record_back.setOnClickListener {
            finish()
        }
        qbank_tv_type_start.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                // The incoming intent is reused, so every extra it arrived with carries over to
                // the answer screen; only the source and id are written again.
                intent.setClass(this, QbankAnswerActivity::class.java)
                intent.putExtra("QBANK_PAPER_SOURCE", papersoure)
                intent.putExtra("QBANK_ID", id)
                // With examId at -1 or 0 nothing is added, but any QBANK_EXAM_ID already in the
                // reused intent is kept.
                if (examId > 0) {
                    intent.putExtra("QBANK_EXAM_ID", examId)
                }
                startActivity(intent)
                // Closing here leaves only the answer screen on the stack, so pressing back does
                // not return to this introduction.
                finish()
            } else {
                Toast.makeText(baseContext, getString(R.string.qbank_nonetwork_toast), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initAfterView() {

    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the first request with the same three values read from the intent.
        mViewModel.getTitles(papersoure, id, examId)
    }

    var typeObserver = object : Observer<PaperEntity> {
        override fun onChanged(entity: PaperEntity?) {
            findViewById<TextView>(R.id.qbank_tv_t_title).setText(entity?.name)
            findViewById<TextView>(R.id.qbank_tv_type_time).setText("${entity?.totalTime}分钟")
            findViewById<TextView>(R.id.qbank_tv_type_score).setText("${entity?.totalScore}分")
            // The part count is the size of typeScore, the same list handed to the adapter below.
            findViewById<TextView>(R.id.qbank_tv_type_num).setText("共分为${entity?.typeScore?.size}个部分：")
            typeIntoductionAdapter.setNewData(entity?.typeScore)
        }
    }

    var typeShowView = object : Observer<Boolean>{
        override fun onChanged(t: Boolean?) {
          // true hides the body, false shows it, and null leaves it unchanged.
          t?.let { b->
              if (b) {
                  qbank_nsv_typebody.visibility = View.GONE
              } else {
                  qbank_nsv_typebody.visibility = View.VISIBLE
              }
          }
        }

    }
}
