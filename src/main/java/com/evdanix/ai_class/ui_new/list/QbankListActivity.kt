/*
 * Shows the user's wrong questions or collected questions grouped by chapter, with the mold value
 * that the presenter reads from the intent deciding which. The presenter loads data and reports
 * back through getSuccess, getDataEmpty or getDataError; getWrokCollect is called with false for
 * normal browsing and with true for export selection. The flags isExport, isNoCheck and isRequest
 * are shared between the click handlers, the lifecycle callbacks and the presenter callbacks.
 * Tapping a chapter expands it, tapping a course opens answering, and in export mode the taps
 * toggle selection instead.
 */
package com.evdanix.ai_class.ui_new.list

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.TwoBtContentDialog
import com.evdanix.ai_class.entity.ClassChapterBeam
import com.evdanix.ai_class.hepler.QbankHelper
import com.evdanix.ai_class.ui_new.list.adapter.ClassChapterAdapter
import com.evdanix.ai_class.ui_new.list.contract.QbankListContract
import com.evdanix.ai_class.ui_new.list.presenter.QbankListPresenter
import com.evdanix.ai_class.view.QbankListWrongMorePopupWindow
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTag
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.gyf.immersionbar.ImmersionBar

/**
 * 错题/收藏列表
 * 1.mold 为 CT 时显示错题，否则显示收藏
 * 2.答题完成后返回刷新数据
 */
class QbankListActivity : DActivity(), QbankListContract.View2 {

    /**
     * Keys for intent extras; the whole intent is handed to the presenter in initDataBeforeView.
     */
    companion object {
        const val MOLD = "mold"//"CT" 为错题，否则为收藏
        const val LEARN_PARAM = "learnParam"
        const val AUDIT_CLASS_ID = "auditClassId"
        const val CLASS_ID = "classId"
    }

    /**
     * Created in initDataBeforeView, which runs before every other method here that reads it.
     */
    private lateinit var qbankListPresenter: QbankListPresenter

    /**
     * Latest list passed to getSuccess; clearWrong walks it to collect paper ids.
     */
    private var chapterList: List<ClassChapterBeam>? = null
    /**
     * Stays null until initDataAfterView, so every use goes through a safe call.
     */
    private var chapterAdapter: ClassChapterAdapter? = null

    /**
     * 是否处于导出状态
     */
    private var isExport: Boolean = false

    /**
     * 是否未选中任何题目
     */
    private var isNoCheck: Boolean = true

    private lateinit var mClassQbankListFinish: ImageView
    private lateinit var mClassQbankListTitle: TextView
    private lateinit var mClassQbankListIvMore: ImageView
    private lateinit var mClassQbankListError: ConstraintLayout
    private lateinit var mClassQbankListErrorInfo: TextView
    private lateinit var mClassQbankListErrorImg: ImageView
    private lateinit var mClassQbankListRecyclerView: RecyclerView
    private lateinit var mClassQbankListShade: View
    private lateinit var mClassQbankListClBottomBtn: ConstraintLayout
    private lateinit var mClassQbankListLlSelectAll: LinearLayout
    private lateinit var mClassQbankListIvSelectAllIcon: ImageView
    private lateinit var mClassQbankListTvSelectAll: TextView
    private lateinit var mClassQbankListTvConfirmExport: TextView
    private lateinit var mClassQbankListTvCancelExport: TextView

    //是否已请求过数据
    private var isRequest: Boolean = false

    /**
     * Built on the first tap of the more icon; showPopupWindow also receives the frame helper's
     * isShowExportQBank flag.
     */
    private val mMorePopupWindow by lazy { QbankListWrongMorePopupWindow(this) }

    override fun getCreateViewLayoutId() = R.layout.ai_activity_qbank_list

    /**
     * The presenter must exist and have read the intent before initView checks mMold.
     */
    override fun initDataBeforeView() {
        qbankListPresenter = QbankListPresenter(this)
        qbankListPresenter.initParameters(intent)
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        mClassQbankListFinish = findViewById(R.id.class_qbank_list_finish)
        mClassQbankListTitle = findViewById(R.id.class_qbank_list_title)
        mClassQbankListIvMore = findViewById(R.id.class_qbank_list_iv_more)
        mClassQbankListError = findViewById(R.id.class_qbank_list_error)
        mClassQbankListErrorInfo = findViewById(R.id.class_qbank_list_error_info)
        mClassQbankListErrorImg = findViewById(R.id.class_qbank_list_error_img)
        mClassQbankListRecyclerView = findViewById(R.id.class_qbank_list_recyclerview)
        mClassQbankListShade = findViewById(R.id.class_qbank_list_shade)
        mClassQbankListClBottomBtn = findViewById(R.id.class_qbank_list_cl_bottom_btn)
        mClassQbankListLlSelectAll = findViewById(R.id.class_qbank_list_ll_select_all)
        mClassQbankListIvSelectAllIcon = findViewById(R.id.class_qbank_list_iv_select_all_icon)
        mClassQbankListTvSelectAll = findViewById(R.id.class_qbank_list_tv_select_all)
        mClassQbankListTvConfirmExport = findViewById(R.id.class_qbank_list_tv_confirm_export)
        mClassQbankListTvCancelExport = findViewById(R.id.class_qbank_list_tv_cancel_export)
    }

    /**
     * Only the wrong-question list ("CT") shows the more icon that opens the popup.
     */
    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        if (qbankListPresenter.mMold == "CT") {
            mClassQbankListTitle.text = "我的错题"
            mClassQbankListIvMore.visibility = View.VISIBLE
        } else {
            mClassQbankListTitle.text = "我的收藏"
            mClassQbankListIvMore.visibility = View.GONE
        }
    }

    override fun initDataAfterView() {
        // The layout manager and adapter are set before the first request, so getSuccess always
        // finds an adapter to fill.
        mClassQbankListRecyclerView.layoutManager = LinearLayoutManager(this)
        chapterAdapter = ClassChapterAdapter()
        mClassQbankListRecyclerView.adapter = chapterAdapter

        qbankListPresenter.getWrokCollect(false)
    }

    override fun initListener() {
        ViewClickHelper.bindClick(mClassQbankListFinish, this)
        ViewClickHelper.bindClick(mClassQbankListLlSelectAll, this)
        ViewClickHelper.bindClick(mClassQbankListTvCancelExport, this)//取消导出
        ViewClickHelper.bindClick(mClassQbankListTvConfirmExport, this)//确定导出
        ViewClickHelper.bindClick(mClassQbankListIvMore, this)
    }

    /**
     * isRequest becomes true only after one of the data callbacks, so the initial load is not
     * repeated. Skipping the reload in export mode keeps the user's current selection.
     */
    override fun onResume() {
        super.onResume()
        if (isRequest && !isExport) {
            qbankListPresenter.getWrokCollect(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.class_qbank_list_finish -> finish() //返回
            R.id.class_qbank_list_iv_more -> mMorePopupWindow.showPopupWindow(mClassQbankListIvMore, AiClassFrameHelper.getInstance().isShowExportQBank)//展示popwindow
            R.id.class_qbank_list_ll_select_all -> {//全选
                // The label doubles as state: it reads "全选" while not everything is selected and
                // is cleared once everything is.
                if (mClassQbankListTvSelectAll.text == "全选") {
                    mClassQbankListTvSelectAll.text = ""
                    mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_select_all)
                    qbankListPresenter.selectAll(true)
                } else {
                    mClassQbankListTvSelectAll.text = "全选"
                    mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_unselect_all)
                    qbankListPresenter.selectAll(false)
                }
                chapterAdapter?.notifyDataSetChanged()
            }
            R.id.class_qbank_list_tv_cancel_export -> cancelExport()//取消导出
            R.id.class_qbank_list_tv_confirm_export -> {//确定导出
                // isNoCheck is updated only by refreshState, so export runs only after a selection
                // has been reported.
                if (!isNoCheck) {
                    qbankListPresenter.export()
                } else {
                    showToast("请先选中要导出的题目！")
                }
            }
        }
    }

    /**
     * Sets isRequest so that later resumes can retry the load. It also hides the list, shade,
     * bottom bar and more icon.
     */
    override fun getDataError(isFilter: Boolean) {
        isRequest = true
        mClassQbankListErrorInfo.text = "网络连接失败"
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_empty)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListIvMore.visibility = View.GONE
    }

    /**
     * The empty text follows the mold. Hiding the more icon here means the popup can't be opened
     * on an empty list.
     */
    override fun getDataEmpty(isFilter: Boolean) {
        isRequest = true
        if (qbankListPresenter.mMold == "CT") {
            mClassQbankListErrorInfo.text = "暂无错题"
        } else {
            mClassQbankListErrorInfo.text = "暂无收藏"
        }
        mClassQbankListErrorImg.setImageResource(R.drawable.class_qbank_list_error)
        mClassQbankListError.visibility = View.VISIBLE
        mClassQbankListRecyclerView.visibility = View.GONE
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListIvMore.visibility = View.GONE
    }

    /**
     * 跳转做题
     * @param isAi ai
     * @param course course
     * @param classInfo classInfo
     */
    override fun toQbank(isAi: Boolean, course: ClassChapterBeam.CourseListBean, classInfo: HashMap<String, Any>?) {
        // For wrong questions the source is QBANK_SOURCE_WRONG, otherwise QBANK_SOURCE_COLLECT. AI
        // courses pass the fixed id "0" or "00" with 18 and classInfo, while other courses pass
        // their own testPaperId with 1 and no class info.
        if (qbankListPresenter.mMold == "CT") {
            if (isAi) {
                QbankHelper.goListAnswer(
                        this,
                        QbankTag.QBankPaperSource.QBANK_SOURCE_WRONG,
                        QbankTag.QBankPaperState.QBANK_STATE_NEW,
                        "0",
                        18,
                        classInfo
                )
            } else {
                QbankHelper.goListAnswer(
                        this,
                        QbankTag.QBankPaperSource.QBANK_SOURCE_WRONG,
                        QbankTag.QBankPaperState.QBANK_STATE_NEW,
                        course.testPaperId,
                        1,
                        null
                )
            }
        } else {
            if (isAi) {
                QbankHelper.goListAnswer(
                        this,
                        QbankTag.QBankPaperSource.QBANK_SOURCE_COLLECT,
                        QbankTag.QBankPaperState.QBANK_STATE_NEW,
                        "00",
                        18,
                        classInfo
                )
            } else {
                QbankHelper.goListAnswer(
                        this,
                            QbankTag.QBankPaperSource.QBANK_SOURCE_COLLECT,
                        QbankTag.QBankPaperState.QBANK_STATE_NEW,
                        course.testPaperId,
                        1,
                        null
                )
            }
        }
    }

    /**
     * 根据选中状态刷新确定按钮颜色和全选状态
     */
    override fun refreshState(noCheck: Boolean, allCheck: Boolean) {
        // A grey confirm button means nothing is selected. The stored flag gates the
        // confirm-export click.
        isNoCheck = noCheck
        if (noCheck) {
            mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_a1a1a1))//确定
        } else {
            mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_303133))//确定
        }

        if (allCheck) {
            mClassQbankListTvSelectAll.text = ""
            mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_select_all)
        } else {
            mClassQbankListTvSelectAll.text = "全选"
            mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_unselect_all)
        }
    }

    /**
     * 点击导出
     */
    fun export() {
        // Setting both indices to -1 collapses any expanded chapter. Reloading with true makes
        // getSuccess show the shade and bottom bar, and the selection controls start out
        // unselected and greyed.
        chapterAdapter?.currentIndex = -1
        chapterAdapter?.currentChapterId = -1
        isExport = true
        mClassQbankListIvMore.visibility = View.GONE
        qbankListPresenter.getWrokCollect(true)
        mClassQbankListTvSelectAll.text = "全选"
        mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_unselect_all)
        mClassQbankListTvConfirmExport.setTextColor(resources.getColor(R.color.cl_a1a1a1))
    }

    /**
     * 取消导出
     */
    fun cancelExport() {
        // Leaves the shade and bottom bar to getSuccess, which hides them when called with
        // isFilter false.
        chapterAdapter?.currentIndex = -1
        chapterAdapter?.currentChapterId = -1
        isExport = false
        mClassQbankListIvMore.visibility = View.VISIBLE
        qbankListPresenter.getWrokCollect(false)
    }

    /**
     * 导出结束
     */
    override fun exportFinish() {
        // Same reset as cancelExport, but it also hides the shade and bottom bar right away rather
        // than waiting for the reload.
        chapterAdapter?.currentIndex = -1
        chapterAdapter?.currentChapterId = -1
        isExport = false
        mClassQbankListIvMore.visibility = View.VISIBLE
        qbankListPresenter.getWrokCollect(false)
        mClassQbankListShade.visibility = View.GONE
        mClassQbankListClBottomBtn.visibility = View.GONE
        mClassQbankListTvSelectAll.text = "全选"
        mClassQbankListIvSelectAllIcon.setImageResource(R.drawable.ai_class_wrong_select_all)

    }

    override fun thisFinish() {
        finish()
    }

    /**
     * 数据加载成功
     */
    override fun getSuccess(list: List<ClassChapterBeam>, isFilter: Boolean) {
        // Kept for clearWrong. The listeners below are registered again on every success and
        // capture this call's list.
        chapterList = list
        mClassQbankListError.visibility = View.GONE
        mClassQbankListRecyclerView.visibility = View.VISIBLE

        if (isFilter) {
            mClassQbankListShade.visibility = View.VISIBLE
            mClassQbankListClBottomBtn.visibility = View.VISIBLE
        } else {
            mClassQbankListShade.visibility = View.GONE
            mClassQbankListClBottomBtn.visibility = View.GONE
        }

        isRequest = true

        // Tapping a chapter toggles it. With currentIndex 2, tapping row 2 sets it to -1 and
        // collapses the chapter, while tapping row 4 sets it to 4. currentChapterId toggles the
        // same way against that row's chapterId.
        chapterAdapter?.setOnItemClickListener { adapter, _, position ->
            //展开收起二级列表
            chapterAdapter?.run {
                // Only one chapter can be expanded at a time, because a new position replaces the
                // old one.
                currentIndex = if (currentIndex == position) -1 else position
            }
            chapterAdapter?.run {
                currentChapterId = if (currentChapterId == list[position].chapterId) -1
                else list[position].chapterId
            }
            adapter.notifyDataSetChanged()
        }

        // Only the chapter's select icon reacts. Toggling it copies the new state to every course
        // in that chapter, so the chapter row and its course rows agree.
        chapterAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.class_qbank_list_exported_select_iv) {
                val chapterBean = adapter!!.data[position] as ClassChapterBeam
                chapterBean.isCheck = !chapterBean.isCheck

                //一级列表按钮点击 二级列表联动
                chapterBean.courseList.forEach { course -> course.isCheck = chapterBean.isCheck }
                // The presenter recomputes the overall state and reports it through refreshState,
                // which keeps isNoCheck and the select-all label in step.
                qbankListPresenter.refreshState()
                adapter.notifyDataSetChanged()
            }
        }

        // Course taps are ignored in export mode. A course with aiStatus 0 opens directly, and any
        // other course first asks the presenter for extra info with flag 1.
        chapterAdapter?.setOnRvClickListener(object : ClassChapterAdapter.RvClickListener {
            override fun onRvClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int) {
                val bean = adapter!!.data[position] as ClassChapterBeam.CourseListBean

                //导出时不处理
                if (!isExport) {
                    if (bean.aiStatus == 0) {
                        toQbank(false, bean, null)
                    } else {
                        qbankListPresenter.getCourseExtraInfo(bean, 1)
                    }
                }
            }
        })

        // Toggles the selection of a single course, then lets the presenter recompute the
        // select-all and confirm state.
        chapterAdapter?.setOnCourseExportClickListener(object : ClassChapterAdapter.CourseExportClickListener {
            override fun onCourseExportClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int) {
                val courseBean = adapter!!.data[position] as ClassChapterBeam.CourseListBean

                courseBean.isCheck = !courseBean.isCheck
                qbankListPresenter.refreshState()
                chapterAdapter?.notifyDataSetChanged()
            }
        })
        // The export mode is set before the data, so the new rows are drawn in the right mode.
        chapterAdapter?.setExport(isExport)
        chapterAdapter?.setNewData(list)
    }

    /**
     * 初始化沉浸式
     */
    override fun initImmersionBar() {
        // Fits content to the system windows and colours the status bar; the navigation bar is
        // left alone.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.cl_13110f).navigationBarEnable(false).fullScreen(false).init()
    }

    fun showToast(string: String) {
        ToastHelper.show(string, 1)
    }

    /**
     * 清除错题
     */
    override fun clearWrong(info: HashMap<String, Any>?) {
        // Returns when no chapters are loaded, whether the list is null or empty.
        if (chapterList != null && chapterList?.isNotEmpty() == true) {
        } else {
            return
        }

        // Ids come only from courses with aiStatus 0, each followed by a comma. For any other
        // course, courseBean is set when info is null, and a later match overwrites an earlier
        // one.
        val builder = StringBuilder()//aiStatus 为 0 的试卷id
        var courseBean: ClassChapterBeam.CourseListBean? = null
        chapterList?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                if (course.aiStatus == 0) {
                    builder.append(course.testPaperId).append(",")
                } else {
                    // Suppose the courses are A (aiStatus 0, id 12), B (aiStatus 1) and C
                    // (aiStatus 0, id 34). With info null, courseBean becomes B and nothing is
                    // deleted. With non-null info, the ids become "12,34,".
                    if (info == null) {
                        courseBean = course
                    }
                }
            }
        }

        // When an AI course exists and info is null, the method asks the presenter for extra info
        // with flag 2 and stops here, so the deletion goes ahead only when it is called with info.
        if (courseBean != null) {
            qbankListPresenter.getCourseExtraInfo(courseBean!!, 2)
            return
        }

        // Drops the trailing comma from the id list, e.g. "12,34," becomes "12,34"; with no id
        // it stays empty.
        val string = builder.removeSuffix(",").toString()
        // A successful delete reloads the normal list; a failure only shows a toast and keeps the
        // list as it is.
        QbankTransferHelper.getInstance().deleteWrongQuestions(string, info, object : QbankCallback<String> {
            override fun onError() {
                showToast("删除失败")
            }

            override fun onSuccess(data: String) {
                qbankListPresenter.getWrokCollect(false)
            }
        })
    }

    /**
     * 清除错题弹框
     */
    fun clearWrongBefore() {
        // Clearing runs only from the right button. The dialog is dismissed first, and clearWrong
        // starts with null info.
        val dialog = TwoBtContentDialog.newInstance(true, false, Gravity.CENTER)
        dialog.setContent("您是否要清空全部错题？").setLeftText("取消").setRightText("确定").setRightColor(R.color.cl_E1BB69)
                .setOnRightClickListener {
                    dialog.dismiss()
                    clearWrong(null)
                }.show(supportFragmentManager, "")
    }

}
