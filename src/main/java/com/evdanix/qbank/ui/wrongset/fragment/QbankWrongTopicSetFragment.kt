/*
 * Shows a subject's wrong-question testing points as a tree of up to three levels, with deletion
 * at each level and an edit mode for picking points to export as a PDF. Launch values come from
 * the host activity's intent in initBeforeView. initView binds the views and makes the first
 * request through a view model that belongs to the activity. The view model answers through
 * LiveData observers: the list observer builds the adapter, the delete observers fetch the tree
 * again, and the edit-mode observer sets isFlutter before fetching again. The lateinit adapter
 * exists only after the first non-empty list, so any code that touches it checks rvInit first.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import com.jakewharton.rxbinding2.view.RxView
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.livedata.ListLiveDataManager
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.WrongTopicSetClickListener
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import com.evdanix.qbank.ui.wrongset.viewmodel.QbankWrongTopicSetViewModel
import com.evdanix.qbank.utils.ExportDialogHelper
import com.evdanix.qbank.utils.ExportStateUtils
import java.util.concurrent.TimeUnit

class QbankWrongTopicSetFragment : QbankBaseFragment() {
    lateinit var notData: View
    lateinit var netError: View
    lateinit var rv: RecyclerView
    lateinit var twoReyclerView: RecyclerView
    /**
     * Read from the "type" intent extra, default 0, and passed unchanged to every delete call.
     */
    var type: Int = 0
    lateinit var retry: TextView
    /**
     * Assigned only in requestOneLiveData when a non-empty list arrives, and replaced by a new
     * adapter on each such delivery.
     */
    lateinit var adapter: QbankWrongTopicSetOneAdapter
    /**
     * Starts as AppInfo.subjectId and is replaced by the "mId" intent extra when one is present.
     */
    var mId: Long = AppInfo.subjectId
    lateinit var qbankWrongTopicSetViewModel: QbankWrongTopicSetViewModel
    /**
     * Replaced by the serializable "info" extra when present, and forwarded with every delete
     * request.
     */
    var info = HashMap<String, Any>()
    lateinit var listener: WrongTopicSetClickListener
    /**
     * Holds the level-3 list from the most recent level-3 delete click; data2 does the same for
     * level 2.
     */
    var data3 = ArrayList<TestingPointsEntity>()
    var data2 = ArrayList<TestingPointsEntity>()
    /**
     * The same list instance the adapter displays, so calling clear() on it empties the adapter's
     * rows too.
     */
    var data = ArrayList<TestingPointsEntity>()
    /**
     * Position of the last delete click at each level, so its id can be read; each stays -1 until
     * its first click.
     */
    var index1 = -1
    var index2 = -1
    var index3 = -1
    /**
     * Guards every access to the lateinit adapter, because reading it before assignment throws.
     */
    var rvInit: Boolean = false//rv是否初始化过
    lateinit var v_shadow: View//遮罩层
    lateinit var ll_export_btn_layout: ConstraintLayout//关于批量导出的按钮布局
    lateinit var qbank_wrong_ll_choice_all: LinearLayout//全选按钮
    lateinit var tv_choice_all: TextView//全选
    lateinit var qbank_wrong_iv_choice_all_icon: ImageView//全选的选择图标
    /**
     * Flipped by the select-all button, set again from the adapter's selection callback, and reset
     * to false on entering edit mode.
     */
    var choiceAllState = false//记录全选的状态
    lateinit var tv_submit_export: TextView//导出pdf
    lateinit var tv_cancel_export: TextView//取消导出

    //是否是flutter过来 0不是，1是
    var isFlutter: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_wrong_topic_set
    }

    override fun initViewModel(): QbankBaseViewModel {
        // Scoped to the activity, so the host activity shares this view model. Each observer uses
        // the fragment as lifecycle owner.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(activity!!).get(QbankWrongTopicSetViewModel::class.java)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetOneLiveData.observe(this, requestOneLiveData)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetAllCloseLiveData.observe(this, closeAllLiveData)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetOneCloseLiveData.observe(this, closeOneLiveData)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetTwoCloseLiveData.observe(this, closeTwoLiveData)
        qbankWrongTopicSetViewModel.qbankWrongTopicSetThreeCloseLiveData.observe(this, closeThreeLiveData)
        qbankWrongTopicSetViewModel.qbankExportedPdflivaData.observe(this, exportedPdflivaData)
        qbankWrongTopicSetViewModel.exportPdfLiveData.observe(this, exportPdfObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {
        try {
            // Reads the activity's intent extras, not fragment arguments. Any exception, including
            // a failed cast of "info", is only printed, so the defaults stay.
            activity!!.intent.extras?.apply {
                type = getInt("type", 0)
                mId = getLong("mId", AppInfo.subjectId)
                if (getSerializable("info") != null) {
                    info = getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When offline, only the error view is shown and the current list is left on screen. When
     * online, the result arrives later through requestOneLiveData; the two zero arguments are
     * fixed.
     */
    fun requestData() {
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            qbankWrongTopicSetViewModel.getWrongSetData(mId, 0, 0, isFlutter)
        } else {
            netError.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        //判断是否刷新
        if (ListLiveDataManager.getInstance().isChange) {
            requestData()
        }
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initView(view: View) {
        rv = view.findViewById(R.id.qbank_list_wrong_rv)
        rv.layoutManager = LinearLayoutManager(activity)
        notData = view.findViewById(R.id.qbank_not_data_wrong_set)
        netError = view.findViewById(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        //批量导出的控件
        v_shadow = view.findViewById(R.id.v_shadow)
        ll_export_btn_layout = view.findViewById(R.id.ll_export_btn_layout)
        qbank_wrong_ll_choice_all = view.findViewById(R.id.qbank_wrong_ll_choice_all)
        tv_choice_all = view.findViewById(R.id.tv_choice_all)
        qbank_wrong_iv_choice_all_icon = view.findViewById(R.id.qbank_wrong_iv_choice_all_icon)
        tv_submit_export = view.findViewById(R.id.tv_submit_export)
        tv_cancel_export = view.findViewById(R.id.tv_cancel_export)
        // Runs last because requestData changes netError, which must already be bound.
        requestData()
    }

    override fun initListener() {
        retry.setOnClickListener {
            requestData()
        }
        qbank_wrong_ll_choice_all.setOnClickListener {
            // rvInit is checked first so the lateinit adapter is never read before it is assigned.
            if (rvInit && adapter.data != null && adapter.data.size > 0) {
                if (choiceAllState) {//当前是区域全选状态
                    tv_choice_all.text = "全选"
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                    choiceAllState = false
                    ExportStateUtils.unselectAll(adapter.data)
                    adapter.notifyDataSetChanged()
                } else {//当前不是区域全选状态
                    // Select-all state shows the selected icon with the label text cleared.
                    tv_choice_all.text = ""
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_select_all)
                    choiceAllState = true
                    ExportStateUtils.selectAll(adapter.data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // throttleFirst drops further taps within one second, so quick repeated taps cannot start
        // duplicate exports.
        RxView.clicks(tv_submit_export)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Before any list has loaded there is nothing to select, so the empty value
                    // leads straight to the toast.
                    val selectedPoints = if (rvInit) ExportStateUtils.getSelectedPoints(adapter.data) else ""
                    if (TextUtils.isEmpty(selectedPoints)) {
                        showToast("请先选中要导出的题目！")
                    } else {
                        qbankWrongTopicSetViewModel.exportPdf(mId, selectedPoints)
                    }
                }
        RxView.clicks(tv_cancel_export)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    (activity as QbankWrongTopicSetActivity).cancelExport()
                }
    }

    override fun initAfterView() {

    }

    /**
     * 跳转到解析页面
     */
    fun toAnswer(id: Long) {
        // Passes the subject id as a string, the tapped point id and a fixed type of 0; the first
        // three constructor arguments are passed through unchanged.
        QbankSkipApi(activity as Context, -100, -1)
                .setId(mId.toString())
                .setPointId(id)
                .setType(0)
                .goToAnswer()
    }

    /**
     * 获取一级章节的观察者
     */
    private val requestOneLiveData = Observer<ArrayList<TestingPointsEntity>> { list ->
        if (list != null && list.size > 0) {
            //通知activity刷新界面
            (activity as QbankWrongTopicSetActivity).refreshView()
            // Set before the adapter is created, so the select-all and export handlers may use it
            // once this branch has run.
            rvInit = true
            rv.visibility = View.VISIBLE
            notData.visibility = View.GONE
            data = list
            adapter = QbankWrongTopicSetOneAdapter(data, object : WrongTopicSetClickListener {
                /**
                 * 删除1
                 */
                override fun oneCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetOneAdapter) {
                    // A level-1 delete sends level code 1. The id is read from the clicked list at
                    // the saved index.
                    index1 = index
                    qbankWrongTopicSetViewModel.closeWrongTopicData(mId, data.get(index1).id, 1, 0, type, info)
                }

                /**
                 * 删除2
                 */
                override fun twoCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetTwoAdapter) {
                    index2 = index
                    // Level 2 keeps the clicked branch's list, then sends level code 2.
                    data2 = data
                    qbankWrongTopicSetViewModel.closeWrongTopicData(mId, data.get(index2).id, 2, 0, type, info)
                }

                /**
                 * 删除3
                 */
                override fun threeCloseClick(index: Int, data: ArrayList<TestingPointsEntity>, adapter: QbankWrongTopicSetThreeAdapter) {
                    data3 = data
                    index3 = index
                    qbankWrongTopicSetViewModel.closeWrongTopicData(mId, data.get(index3).id, 3, 0, type, info)
                }

                /**
                 * 展开二级
                 */
                override fun oneUnfoldClick(id: Long, rv: RecyclerView) {
                    // Unfolding only remembers the child RecyclerView and this listener; nothing
                    // is fetched here.
                    twoReyclerView = rv
                    listener = this
                }

                /**
                 * 转到粗略和详解
                 */
                override fun oneItemClick(id: Long) {
                    toAnswer(id)
                }

                /**
                 * 转到粗略和详解二级界面
                 */
                override fun twoItemClick(id: Long) {
                    toAnswer(id)
                }

                /**
                 * 转到粗略和详解三级界面
                 */
                override fun threeItemClick(id: Long) {
                    toAnswer(id)
                }
            },
                    if (isFlutter != 0) 2 else 1)
            { _, _ ->
                if (ExportStateUtils.isAllSelected(adapter.data)) {
                    tv_choice_all.text = ""
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_select_all)
                    choiceAllState = true
                } else {
                    tv_choice_all.text = "全选"
                    qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                    choiceAllState = false
                }
            }
            // Replacing the adapter drops the old one and any expanded child lists it was showing.
            rv.adapter = adapter
        } else {
            // Null or empty result: the shared list is cleared and an existing adapter is
            // refreshed so old rows disappear. The export bar is hidden only in edit mode.
            data.clear()
            if (rvInit) {
                adapter.notifyDataSetChanged()
            }
            netError.visibility = View.GONE
            notData.visibility = View.VISIBLE
            //数据为空时隐藏底部导出的布局
            if(isFlutter==1){
                ll_export_btn_layout.visibility = View.GONE
            }
        }
    }

    /**
     * 删除全部的观察者
     */
    private val closeAllLiveData = Observer<String> { string ->
        if (string == "删除成功") {
            this.data.clear()
            try {
                // Wrapped because the adapter may not be assigned yet, in which case reading it
                // throws and the exception is printed.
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
    /**
     * 删除1的观察者
     */
    private val closeOneLiveData = Observer<String> { string ->
        if (string == "删除成功") {
            // A successful delete at any level fetches the whole tree again instead of removing
            // the row locally.
            requestData()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * 删除2的观察者
     */
    private val closeTwoLiveData = Observer<String> { string ->
        if (string == "删除成功") {
            requestData()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * 删除3的观察者
     */
    private val closeThreeLiveData = Observer<String> { string ->
        if (string == "删除成功") {
            requestData()
        } else {
            showToast("删除失败")
        }
    }
    /**
     * 处理flutter切换到原生修改编辑状态和非编辑状态
     */
    private val exportedPdflivaData = Observer<Boolean> {
        // When offline the mode flag and the export bar stay as they were and only the error view
        // appears.
        if (NetworkUtils.isConnected()) {
            netError.visibility = View.GONE
            // A null value would throw at it!!.
            if (it!!) {//进入编辑模式
                isFlutter = 1
                ll_export_btn_layout.visibility = View.VISIBLE
                v_shadow.visibility = View.VISIBLE
                //进入编辑状态需要让全选按钮初始化，全选按钮文案设置成全选
                tv_choice_all.text = "全选"
                qbank_wrong_iv_choice_all_icon.setImageResource(R.drawable.qbank_exported_error_unselect_all)
                choiceAllState = false
            } else {//退出编辑模式
                isFlutter = 0
                ll_export_btn_layout.visibility = View.GONE
                v_shadow.visibility = View.GONE
            }
            // Fetches again because isFlutter changes both the request and the adapter mode that
            // the next list is built with.
            requestData()
        } else {
            netError.visibility = View.VISIBLE
        }

    }

    private val exportPdfObserver=Observer<ExportPdfVo>{
        // The whole result is handed to ExportDialogHelper with mActivity and a null third
        // argument; this fragment shows nothing itself.
        ExportDialogHelper.handleExportResult(mActivity,it,null)
    }
}
