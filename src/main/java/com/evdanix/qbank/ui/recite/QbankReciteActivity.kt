/*
 * Screen that lists recite entries under a header showing collect and remember counts. The AI
 * point id string comes from the intent, and a fixed default is used when it is missing or empty.
 * initView binds the views and attaches the inflated header to the adapter. onResume reloads
 * through the presenter every time, so counts refresh after the user returns from the screens this
 * one opens. The presenter answers through getAiExampointListSuceess or noNetwork.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteEntryListVo
import com.evdanix.qbank.ui.recite.adapter.QbankReciteListAdapter
import com.evdanix.qbank.ui.recite.contract.ReciteExampointContract
import com.evdanix.qbank.ui.recite.data.ReciteDetailCache
import com.evdanix.qbank.ui.recite.presenter.QbankRecitePresenter

class QbankReciteActivity : QbankBaseActivity(), ReciteExampointContract.ExampointView {


    lateinit var reciteAdapter:QbankReciteListAdapter
    lateinit var qbank_back_iv: ImageView
    lateinit var rl_recite_collect: RelativeLayout
    lateinit var rl_recite_rember: RelativeLayout
    lateinit var tv_collect_num: TextView
    lateinit var tv_remember_num: TextView
    lateinit var headView: View
    lateinit var rc_recite_list: RecyclerView
    /**
     * Built when the activity object is constructed, with this activity passed in as the view that
     * receives the list callbacks.
     */
    val presenter = QbankRecitePresenter(this)
    /**
     * Not null after initBeforeView, because a missing or empty extra is replaced with the
     * default. onResume depends on this for its !!.
     */
    var aiPointIds: String? = ""
    override fun initBeforeView(savedInstanceState: Bundle?) {
        aiPointIds=intent.getStringExtra("QBANK_AI_POINT_IDS")
        if(TextUtils.isEmpty(aiPointIds)){
            aiPointIds="632,633,634"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nqbank_activity_recite
    }

    override fun initView(view: View) {
        qbank_back_iv = findViewById(R.id.qbank_back_iv)
        // The header is a separate layout, so its count views and click rows are looked up in
        // headView, not in the activity.
        headView = layoutInflater.inflate(R.layout.nqbank_item_recite_head, null)
        tv_collect_num = headView.findViewById(R.id.tv_collect_num)
        tv_remember_num = headView.findViewById(R.id.tv_remember_num)
        rl_recite_collect = headView.findViewById(R.id.rl_recite_collect)
        rl_recite_rember = headView.findViewById(R.id.rl_recite_rember)
        rc_recite_list = findViewById(R.id.rc_recite_list)
        reciteAdapter= QbankReciteListAdapter()
        rc_recite_list.layoutManager=LinearLayoutManager(this)
        rc_recite_list.adapter=reciteAdapter
        reciteAdapter.addHeaderView(headView)
    }

    override fun initAfterView() {

    }

    override fun initListener() {
        qbank_back_iv.setOnClickListener {
            finish()
        }

        rl_recite_collect.setOnClickListener {
            var intent=Intent(this,QbankReciteCollectActivity::class.java)
            // Both header rows open the same screen and differ only in the list type extra. The
            // point ids are passed along so that screen queries the same points.
            intent.putExtra(QbankReciteCollectActivity.getKeyReciteListType(),QbankReciteCollectActivity.getCollectType())
            intent.putExtra("QBANK_AI_POINT_IDS",aiPointIds)
            startActivity(intent)
        }
        rl_recite_rember.setOnClickListener {
            var intent=Intent(this,QbankReciteCollectActivity::class.java)
            intent.putExtra(QbankReciteCollectActivity.getKeyReciteListType(),QbankReciteCollectActivity.getRemberType())
            intent.putExtra("QBANK_AI_POINT_IDS",aiPointIds)
            startActivity(intent)
        }

        reciteAdapter.setOnItemClickListener { adapter, view, position ->
            var reciteCate = ReciteDetailCache.getInstance()
            // The cast expects every adapter item to be a ReciteEntryListVo, which matches the
            // reciteEntryList passed to setNewData.
            var  reciteItem=adapter.data.get(position)as(ReciteEntryListVo)
            // The detail list goes through the ReciteDetailCache singleton instead of the intent,
            // so it is stored before the page activity is started.
            reciteCate.setDetailList(reciteItem.reciteDetailList)
            var intent=Intent(this,QbankRecitePageActivity::class.java)
            intent.putExtra("QBANK_RECITE_PAGE_TYPE",3)
            startActivity(intent)
        }
    }

    override fun initViewModel(): QbankBaseViewModel {
        // Returns a plain base view model, because this screen loads its data through the
        // presenter.
        return QbankBaseViewModel()
    }

    override fun onResume() {
        super.onResume()
        var map= HashMap<String,Any>()
        // The !! relies on initBeforeView having replaced a null id string with the default.
        map.put("aiPointIds",aiPointIds!!)
        presenter.getAiExampointList(this,map)
    }
    override fun getAiExampointListSuceess(t: AiExampointListVo?) {
        // If t is null, the safe call yields null, and Kotlin's toString on null gives the text
        // "null". setNewData then receives null as well.
        tv_collect_num.text=t?.reciteCollectNum.toString()
        tv_remember_num.text=t?.reciteRemberNum.toString()
        reciteAdapter.setNewData(t?.reciteEntryList)
    }

    override fun noNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

}
