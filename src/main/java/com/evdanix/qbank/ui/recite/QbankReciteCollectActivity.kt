/*
 * Shows one screen that lists exam points as either a collected list or a remembered list, chosen
 * by an int extra read before the views are built. That mode sets the title, picks which presenter
 * request onResume sends with the point ids from the intent, and is passed on as the page type
 * when an item is tapped. The presenter reports back through getCollectSuccess, getCollectFail or
 * noNetwork. The first two either fill the adapter or switch it to an empty view. Because loading
 * happens in onResume, the list is fetched again each time the screen comes back to the
 * foreground.
 */
package com.evdanix.qbank.ui.recite

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.ReciteCollectListItemVo
import com.evdanix.qbank.ui.recite.contract.ReciteCollectListContract
import com.evdanix.qbank.ui.recite.adapter.QbankReciteCollectListAdapter
import com.evdanix.qbank.ui.recite.presenter.ReciteCollectPresenter

/**
 * 考点背诵收藏/已牢记列表页面
 */
class QbankReciteCollectActivity:QbankBaseActivity(),View.OnClickListener,ReciteCollectListContract.CollectView {

    /**
     * These values are only read through the getters below, so other classes can put the same key
     * and type values into the intent extras.
     */
    companion object {
        private var COLLECT_TYPE: Int = 1
        private var REMBER_TYPE: Int = 2
        private var KEY_RECITE_LIST_TYPE: String = "recite_list_type"

        fun getCollectType(): Int {
            return COLLECT_TYPE
        }

        fun getRemberType(): Int {
            return REMBER_TYPE
        }

        fun getKeyReciteListType(): String {
            return KEY_RECITE_LIST_TYPE
        }
    }


    lateinit var  qbank_back_iv: ImageView

    lateinit var  qbank_title_tv: TextView
    lateinit var  rc_recitec_collect_list: RecyclerView //考点收藏列表
    lateinit var reciteCollectAdapter: QbankReciteCollectListAdapter

    private val presenter : ReciteCollectPresenter = ReciteCollectPresenter(this)

    /**
     * Every branch below treats any value other than COLLECT_TYPE as the remembered list.
     */
    var pageType = COLLECT_TYPE //页面类型：1 收藏列表，2 已牢记列表

    lateinit var  aiPointIds: String

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // If the extra is missing, the screen falls back to the collected list.
        pageType  = intent.getIntExtra(getKeyReciteListType(), COLLECT_TYPE)
        // The same ids are sent unchanged with every list request made in onResume.
        aiPointIds = intent.getStringExtra("QBANK_AI_POINT_IDS")
    }

    override fun getLayoutId(): Int {
       return R.layout.nqbank_activity_recite_collect
    }

    override fun initView(view: View?) {
       qbank_back_iv= findViewById(R.id.qbank_back_iv)
       qbank_title_tv = findViewById(R.id.qbank_title_tv)
       if (COLLECT_TYPE == pageType){
           qbank_title_tv.text="收藏列表"
       }else{
           qbank_title_tv.text="已牢记"
       }
       rc_recitec_collect_list= findViewById(R.id.rc_recitec_collect_list)

        rc_recitec_collect_list.layoutManager= LinearLayoutManager(this)
        reciteCollectAdapter = QbankReciteCollectListAdapter()
        rc_recitec_collect_list.adapter = reciteCollectAdapter
    }

    override fun initViewModel(): QbankBaseViewModel? {
     return QbankBaseViewModel()
    }

    override fun initAfterView() {

    }

    override fun initListener() {
       qbank_back_iv.setOnClickListener {
           this@QbankReciteCollectActivity.finish()
       }

        // The item at the tapped position is cast to ReciteCollectListItemVo, and its threePointId
        // is passed on. The page type sent is 1 or 2, matching this screen's mode.
        reciteCollectAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this,QbankRecitePageActivity::class.java)
            if (COLLECT_TYPE == pageType) {
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", COLLECT_TYPE)
            } else {
                intent.putExtra("QBANK_RECITE_PAGE_TYPE", REMBER_TYPE)
            }
            intent.putExtra("QBANK_AI_POINT_ID", (adapter.data[position] as ReciteCollectListItemVo).threePointId)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The map is built again on each resume, so coming back from the detail page reloads the
        // list with the same ids.
        val p = HashMap<String, Any>()
        p["aiPointIds"] = aiPointIds
        if (COLLECT_TYPE == pageType) { //收藏和已牢记列表页使用同一个界面，只是数据不同
            presenter.getCollectList(this, p)
        } else {
            presenter.getRemberList(this, p)
        }
    }

    override fun onClick(v: View?) {

    }

    override fun getCollectSuccess(t: AiCollectListVo?) {
        // A null list and an empty list both take the else branch. A list of 3 items replaces the
        // adapter data with those 3 rows.
        if (t?.reciteCollectList != null && t?.reciteCollectList!!.size > 0) {
            reciteCollectAdapter.setNewData(t?.reciteCollectList)
        } else {
            reciteCollectAdapter.setEmptyView(R.layout.nqbank_list_empty_view, rc_recitec_collect_list.parent as ViewGroup)
            reciteCollectAdapter.setNewData(null) //未加载到数据时，要重新将结果置为null，否则无法显示空界面
        }
    }

    /**
     * A failed load clears the list the same way an empty result does, so rows from an earlier
     * resume are dropped.
     */
    override fun getCollectFail() {
        reciteCollectAdapter.setEmptyView(R.layout.nqbank_list_empty_view, rc_recitec_collect_list.parent as ViewGroup)
        reciteCollectAdapter.setNewData(null) //未加载到数据时，要重新将结果置为null，否则无法显示空界面
    }

    /**
     * With no network, only a toast is shown and the current list is left as it is.
     */
    override fun noNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }
}
