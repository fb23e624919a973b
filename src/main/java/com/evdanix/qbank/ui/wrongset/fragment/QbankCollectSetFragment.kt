/*
 * Shows a subject's collected testing points as a three-level list, using a view model shared with
 * the host activity. initBeforeView reads type, mId and info from the activity's intent extras.
 * initView binds the views and calls requestData, which fetches the list only while the network is
 * connected and otherwise shows the error view. LiveData results drive the UI: a non-empty list
 * builds a fresh adapter whose listener sends taps to the answer screen and close taps to
 * closeCollectData. A successful single close fetches the whole list again, while a successful
 * clear-all empties it locally.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetOneAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetThreeAdapter
import com.evdanix.qbank.adpater.wrongset.QbankWrongTopicSetTwoAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetClickListener
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel

/**
 * 错题（收藏）集
 *
 */
class QbankCollectSetFragment : QbankBaseFragment() {
    /**
     * Read from the "type" extra and passed unchanged as the fifth argument of every
     * closeCollectData call.
     */
    var type = 0
    /**
     * Defaults to AppInfo.subjectId and is replaced by the "mId" extra when present; it is used
     * for fetching, closing and answering.
     */
    var mId = AppInfo.subjectId
    lateinit var rv: RecyclerView
    lateinit var notData: View
    lateinit var netError: View
    lateinit var retry: TextView
    /**
     * Stays an empty map unless the "info" extra holds a serializable value; it is forwarded to
     * every close request.
     */
    var info: HashMap<String, Any> = HashMap()
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    var data3 = arrayListOf<TestingPointsEntity>()
    var data2 = arrayListOf<TestingPointsEntity>()
    var data = arrayListOf<TestingPointsEntity>()
    lateinit var adapter: QbankWrongTopicSetOneAdapter
    /**
     * Hold the row index of the most recent close tap at levels two, one and three.
     */
    var index2 = -1
    var index1 = -1
    var index3 = -1
    lateinit var twoReyclerView: RecyclerView
    lateinit var listener: WrongTopicSetClickListener
    /**
     * Becomes true once an adapter has been built, so the empty branch calls notifyDataSetChanged
     * only on an initialised adapter.
     */
    var rvInit = false

    override fun getLayoutId() = R.layout.nqbank_fragment_wrong_topic_set

    override fun getEmptyDataLayout() = R.layout.nqbank_fragment_not_title

    override fun initViewModel(): QbankBaseViewModel {
        // The view model is scoped to the activity, so other fragments in the same activity see
        // the same instance and LiveData; the observers use this fragment as lifecycle owner.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.qbankCollectSetOneLiveData.observe(this, requestOneLiveData)
        qbankWrongTopicSetViewModel.qbankCollectAllCloseLiveData.observe(this, closeAllLiveData)
        qbankWrongTopicSetViewModel.qbankCollectOneCloseLiveData.observe(this, closeOneLiveData)
        qbankWrongTopicSetViewModel.qbankCollectTwoCloseLiveData.observe(this, closeTwoLiveData)
        qbankWrongTopicSetViewModel.qbankCollectThreeCloseLiveData.observe(this, closeThreeLiveData)
        return qbankWrongTopicSetViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        // If "info" holds something other than a HashMap, the cast throws and is caught here; type
        // and mId keep any values already read, and info stays empty.
        try {
            val extras = activity!!.intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                mId = extras.getLong("mId", AppInfo.subjectId)
                if (extras.getSerializable("info") != null) {
                    info = extras.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        requestData()
    }

    fun requestData() {
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // The result arrives through qbankCollectSetOneLiveData, not as a return value.
            qbankWrongTopicSetViewModel.getCollectSetData(mId, 0, 0)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches again only when the shared list manager reports a change; this fragment does not
        // reset that flag.
        if (ListLiveDataManager.getInstance().isChange) {
            requestData()
        }
    }

    override fun initAfterView() {}

    override fun initListener() {
        retry.setOnClickListener { requestData() }
    }

    /**
     * A null list counts as size 0 and takes the empty branch. The cast assumes the host is a
     * QbankCollectSetActivity.
     */
    private val requestOneLiveData = Observer<ArrayList<TestingPointsEntity>?> { status ->
        if (status?.size ?: 0 > 0) {
            (activity as QbankCollectSetActivity).refreshView()
            rvInit = true
            notData.visibility = View.GONE
            // data takes the observed list itself rather than a copy.
            data = status!!
            adapter = QbankWrongTopicSetOneAdapter(data, object : WrongTopicSetClickListener {

                override fun threeItemClick(id: Long) {
                    toAnswer(id)
                }

                // Stores the expanded nested RecyclerView and this listener on the fragment.
                override fun oneUnfoldClick(id: Long, rv: RecyclerView) {
                    twoReyclerView = rv
                    listener = this
                }

                override fun oneItemClick(id: Long) {
                    toAnswer(id)
                }

                override fun twoItemClick(id: Long) {
                    toAnswer(id)
                }

                override fun oneCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter) {
                    index1 = index
                    // The third argument names the list level: 1 here, 2 and 3 below. For example,
                    // a close tap on the third row of a level-two list sends index 2, that row's
                    // id and level 2.
                    qbankWrongTopicSetViewModel.closeCollectData(mId, data[index].id, 1, 0, type, info)
                }

                override fun twoCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter) {
                    index2 = index
                    data2 = data
                    qbankWrongTopicSetViewModel.closeCollectData(mId, data[index].id, 2, 0, type, info)
                }

                override fun threeCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter) {
                    data3 = data
                    index3 = index
                    qbankWrongTopicSetViewModel.closeCollectData(mId, data[index].id, 3, 0, type, info)
                }

            }) { _, _ -> }
            rv.adapter = adapter
            rv.visibility = View.VISIBLE
        } else {
            // Empty result: without the rvInit check, reaching the lateinit adapter before it is
            // assigned would throw. rv keeps its visibility, and the notData view is shown.
            data.clear()
            if (rvInit) {
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
        }
    }
    private val closeAllLiveData = object : Observer<String?> {
        override fun onChanged(status: String?) {
            // Success is recognised only by this exact message; any other string or null shows the
            // failure toast.
            if (status == "删除成功") {
                // Clear-all empties the list locally without asking the server again.
                data.clear()
                try {
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                rv.visibility = View.GONE
                netError.visibility = View.GONE
                notData.visibility = View.VISIBLE
            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeOneLiveData = object : Observer<String?> {
        override fun onChanged(status: String?) {
            // A single close fetches the entire list again rather than removing the row. If
            // nothing is left, the empty branch shows notData.
            if (status == "删除成功") {
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeTwoLiveData = object : Observer<String?> {
        override fun onChanged(status: String?) {
            if (status == "删除成功") {
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }
    private val closeThreeLiveData = object : Observer<String?> {
        override fun onChanged(status: String?) {
            if (status == "删除成功") {
                requestData()
            } else {
                showToast("删除失败")
            }
        }
    }

    fun toAnswer(id: Long) {
        // Opens the answer screen for one testing point, with the subject id passed as a string.
        QbankSkipApi(activity as Context, -101, -1).setId(mId.toString()).setPointId(id).setType(0).goToAnswer()
    }

}
