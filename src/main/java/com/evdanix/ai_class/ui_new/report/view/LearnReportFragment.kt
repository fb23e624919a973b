/*
 * Shows one tab of a class's learning records, chosen by the "index" argument: 0 course, 1
 * homework, 2 video, 3 question bank. LRFragmentPresenter loads rows on each resume and, for tab 3
 * only, on load-more. It reports back through the LearnReportView callbacks, which post numbered
 * messages to the handler, so list, empty, error and decoration changes all run from
 * handleMessage. Row taps cast the adapter's row to the tab's bean type and run class status
 * checks against AiClassFrameHelper. They then hand off to the presenter to open the course,
 * question bank or video.
 */
package com.evdanix.ai_class.ui_new.report.view

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassLearnHWorkBean
import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.ai_class.entity.VideoRecordingBean
import com.evdanix.ai_class.ui_new.report.adapter.LearnReportRecordAdapter
import com.evdanix.ai_class.ui_new.report.presenter.LRFragmentPresenter
import com.evdanix.ai_class.view.FloatingBarItemDecoration
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.qbank_transfer.QbankTag
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.view.ProgressFrameLayout
import com.evdanix.videotransfer.entity.UploadBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class LearnReportFragment : DFragment(), LearnReportView {
    lateinit var ai_report_rc_list: RecyclerView
    lateinit var footer_classes: ClassicsFooter
    lateinit var srl_refesh_classrecord: SmartRefreshLayout
    lateinit var adapter: LearnReportRecordAdapter
    lateinit var progressLoading: ProgressFrameLayout
    /**
     * Tab selector read from the arguments; it picks the row bean type, the click branch, the
     * empty text and whether load-more is enabled.
     */
    var index: Int = 0
    var classListBean: ClassListBean? = null
    lateinit var presenter: LRFragmentPresenter
    /**
     * Latest rows from updateRecord; handler messages 1 and 5 read this field when they run, not
     * the value it had when the message was posted.
     */
    var list: List<Any> = ArrayList()
    var map: HashMap<Int, String> = HashMap()

    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_fragment_banji_report
    }

    override fun initDataBeforeView() {
        arguments?.let {
            index = it.getInt("index")
            classListBean = it.getParcelable<ClassListBean>("classBean")
        }
        // Created before the view exists so that initDataAfterView and initListener can use them.
        adapter = LearnReportRecordAdapter()
        presenter = LRFragmentPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page on every resume, not only once; classListBean must have been
        // passed as "classBean" or the !! throws.
        presenter.getRecordData(index, classListBean!!, false)
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        progressLoading = inflateView!!.findViewById(R.id.progressLoading)
        ai_report_rc_list = inflateView!!.findViewById(R.id.ai_report_rc_list)
        srl_refesh_classrecord = inflateView!!.findViewById(R.id.srl_refesh_classrecord)
        footer_classes = inflateView!!.findViewById(R.id.footer_classes)
        // Pull-to-refresh stays off; only the question bank tab (index 3) pages with load-more.
        srl_refesh_classrecord.setEnableRefresh(false)
        if (index == 3) {
            srl_refesh_classrecord.setEnableLoadMore(true)
        } else {
            srl_refesh_classrecord.setEnableLoadMore(false)
        }
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun initDataAfterView() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        ai_report_rc_list.layoutManager = linearLayoutManager
        ai_report_rc_list.adapter = adapter
    }

    override fun initListener() {
        srl_refesh_classrecord.setOnLoadMoreListener {
            if (index == 3) {
                // When offline, the footer is finished at once so it does not stay in its loading
                // state.
                if (NetworkUtils2.isConnected(activity)) {
                    presenter.getRecordData(index, classListBean!!, true)
                } else {
                    ToastHelper.show("网络连接失败，请检查网络设置")
                    srl_refesh_classrecord.finishLoadMore()
                }
            }
        }
        adapter.setOnItemClickListener(object : LearnReportRecordAdapter.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                when (index) {
                    0 -> {
                        // Course tab: each check below shows a toast and stops, in this order:
                        // class not found in AiClassFrameHelper, suspend 1, type 6 or isShow 1,
                        // type 4. Only a class passing all of them reaches getCourseExtraInfo.
                        val item = (adapter.mList[position]) as VideoRecordingBean
                        val classBean =
                            AiClassFrameHelper.findClassById(item.classId)
                        if (classBean == null) {
                            ToastHelper.show("旁听班级暂不支持")
                            return
                        }
                        if (classBean.suspend == 1) {
                            ToastHelper.show("本班级暂时无法进入，请联系教务")
                            return
                        }
                        if (classBean.type == 6 || classBean.isShow == 1) {
                            ToastHelper.show("班级已过期")
                            return
                        }
                        if (classBean.type == 4) {
                            ToastHelper.show("该班级分期已过期，不能继续学习")
                            return
                        }
                        presenter.getCourseExtraInfo(item, classBean.classStudentId, classBean.classTypeId)

                    }
                    1 -> {
                        // The homework tab checks the fragment's own class, not a class taken from
                        // the row.
                        val assistant = classListBean
                        val assistantClass =
                            AiClassFrameHelper.findClassById(assistant!!.classId)
                        if (assistantClass == null) {
                            ToastHelper.show("旁听班级暂不支持")
                            return
                        }
                        val item = (adapter.mList[position]) as ClassLearnHWorkBean
                        // Rows with isAItype go through getQBankExtraInfo; other homework repeats
                        // the class lookup, rejects type 6 or isShow 1, and resets the question
                        // bank SKU before jumping.
                        if (item.isAItype) {
                            presenter.getQBankExtraInfo(item, assistantClass!!.classStudentId, assistantClass!!.classTypeId, assistantClass)
                        } else {
                            var item =
                                AiClassFrameHelper.findClassById(assistantClass!!.classId)
                            if (item == null || item.type == 6 || item.isShow == 1) {
                                ToastHelper.show("班级已过期")
                                return
                            }
                            AiClassFrameHelper.getInstance().resetTkSkuInfo(item.skuId)
                            presenter.jumpToQbank(adapter.mList[position] as ClassLearnHWorkBean, item!!.classId, item!!.skuId)
                        }

                    }
                    2 -> {
                        // The video tab opens the uploaded video with the class SKU and runs no
                        // class status checks.
                        presenter.jumpToPlayVideo(adapter.mList[position] as UploadBean, classListBean!!.skuId)
                    }
                    3 -> {
                        val data = adapter.mList[position] as ClassLearnTkuBean
                        // Only MKDS papers check class expiry; LNZT and MNKS papers need VIP for
                        // the class SKU when skuId is above 0, so a skuId of 0 or less skips the
                        // VIP check.
                        if (data.paperType == QbankTag.QBankPaperSource.QBANK_SOURCE_MKDS) {
                            val item =
                                AiClassFrameHelper.findClassById(classListBean!!.classId)
                            if (item == null || item.type == 6 || item.isShow == 1) {
                                ToastHelper.show("班级已过期")
                                return
                            }
                        } else if (data.paperType == QbankTag.QBankPaperSource.QBANK_SOURCE_LNZT || data.paperType == QbankTag.QBankPaperSource.QBANK_SOURCE_MNKS) {
                            if (classListBean!!.skuId > 0) {
                                if (!AccountManager.isVip(classListBean!!.skuId)) {
                                    ToastHelper.showFormatted("只有本项目的VIP学员才可以学习")
                                    return
                                }
                            }

                        }
                        // The question bank SKU and subject data are reset before the jump so the
                        // bank opens on this class's SKU and the row's subject.
                        AiClassFrameHelper.getInstance().resetTkSkuInfo(classListBean!!.skuId)
                        AiClassFrameHelper.getInstance().resetTkSubjectData(classListBean!!.skuId, FrameHelper.getSubjectInfo(activity, classListBean!!.skuId, data.subId), data.subId)
                        presenter.jumpToQbank(adapter.mList[position] as ClassLearnTkuBean, classListBean!!.classId)
                    }

                }

            }


        }
        )
    }


    override fun onClick(v: View?) {

    }


    /**
     * Example: a load-more with isFinish true only marks the footer as having no more data and
     * leaves the list as it is, while isFinish false appends the rows via message 5. A first load
     * replaces all rows via message 1.
     */
    override fun updateRecord(list: List<Any>, type: Int, isFinish: Boolean, isLoadMore: Boolean) {
        progressLoading.hideLoading()
        this.list = list
        if (isLoadMore) {
            if (isFinish) {
                footer_classes.setNoMoreData(isFinish)

            } else {
                handler.sendEmptyMessage(5)
            }
            // Every load-more result ends the footer's loading state, whether rows were appended
            // or not.
            srl_refesh_classrecord.finishLoadMore()

        } else {
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Stores the map and posts message 4, which adds a FloatingBarItemDecoration built from it.
     */
    override fun updateItemDera(map: HashMap<Int, String>) {
        this.map.clear()
        this.map = map
        handler.sendEmptyMessage(4)
    }

    /**
     * Handler() with no Looper binds to the thread that constructs the fragment. Messages: 1
     * replaces rows, 2 shows the empty page, 3 shows the error page with retry, 4 adds an item
     * decoration, 5 appends rows.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    adapter.setUpdateData(list.toMutableList(), index)

                }
                2 -> {
                    // Empty text matches the tab; any other index gives an empty string.
                    var info = when (index) {
                        0 -> "暂无课程学习记录"
                        1 -> "暂无作业学习记录"
                        2 -> "暂无视频学习记录"
                        3 -> "暂无题库学习记录"
                        else -> ""
                    }
                    progressLoading.showEmpty(R.drawable.ai_v510_ic_def_empty,
                            info, "", null)
                }
                3 -> {
                    // Tapping the error page retries the first page, the same call onResume makes.
                    progressLoading.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "", View.OnClickListener {
                        presenter.getRecordData(index, classListBean!!, false)
                    })
                }
                4 -> {
                    ai_report_rc_list.addItemDecoration(FloatingBarItemDecoration(map))
                }
                5 -> {
                    adapter.addData(list.toMutableList(), index)

                }
            }

        }
    }


    override fun emptyView() {
        handler.sendEmptyMessage(2)
    }

    override fun errorView() {
        // When rows are already shown, for example after a failed load-more, the error page is
        // skipped so those rows stay visible.
        if (adapter.mList.size > 0) {
            return
        }
        handler.sendEmptyMessage(3)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending messages so none of them touches views after they are destroyed.
        handler.removeCallbacksAndMessages(null)
        map.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
