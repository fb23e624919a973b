/*
 * Searches the class list already held by AiClassFrameHelper for a typed phrase and shows the
 * matches, with pinned classes first. The screen switches between a history block, a results list
 * and a loading/empty state view, always through changeState. Entered searches are saved as one
 * joined string through PrivacyCheckHelper and read back into chips that can start a new search.
 * Row clicks and long presses go to ISearchClassesPresenter. The presenter reports back through
 * the lambdas given to its constructor, which delete rows, re-sort pinned rows, open players or
 * show dialogs.
 */
package com.evdanix.ai_class.ui.search

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.ai_class.R
import com.evdanix.ai_class.dialog.TwoBtContentDialog
import com.evdanix.ai_class.dialog.TwoBtTitleDialog
import com.evdanix.ai_class.entity.MockExamBean
import com.evdanix.ai_class.hepler.EditInputFilter
import com.evdanix.ai_class.hepler.LivingVodHelperProxy
import com.evdanix.ai_class.hepler.PayInstalmentHelper
import com.evdanix.ai_class.hepler.SobotHelper
import com.evdanix.ai_class.hepler.UrlHostHelper
import com.evdanix.ai_class.ui.home.adapter.ClassListNewAdapter
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent
import com.evdanix.ai_class.ui.home.view.ClassTopHelper
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean
import com.evdanix.puwmanager.PopupManager
import com.evdanix.tool_core.share.ShareView
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.PrivacyCheckHelper
import com.evdanix.tool_core.helper.StatisticsHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.DateUtils2
import com.evdanix.tool_core.utils.StringUtils2
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.xntongji.XnTongjiCall
import com.gyf.immersionbar.BarHide
import com.safframework.kotlin.coroutines.IO
import com.safframework.kotlin.coroutines.extension.then
import com.safframework.lifecycle.extension.asyncWithLifecycle
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.ai_activity_search_classes.*
import kotlinx.coroutines.GlobalScope

class SearchClassesActivity : DActivity()
    , OnItemClickListener<Any>
    , OnItemLongClickListener<ClassListBean>, ShareView {
    /**
     * Separator used both to join the history entries into one stored string and to split it back
     * into the chip list.
     */
    private val STRIP_FLAG = "#@LG@#"
    /**
     * Upper bound on history entries, the newest one included.
     */
    private val lengthMax = 6
    /**
     * Maximum number of characters the search box accepts, enforced by the LengthFilter in
     * initListener.
     */
    private val sizeMax = 50
    /**
     * History entries as last read by resetTag, newest first; set to null when no history is
     * stored.
     */
    var tags: List<String>? = ArrayList()
    /**
     * Rows the adapter currently shows. It is reset to an empty list whenever the history or empty
     * state is shown, and delClass removes rows from it.
     */
    private var allListBeans: MutableList<ClassListBean>? = ArrayList()
    var skuName: String? = null
    var progressDialog: ProgressDialog? = null
    lateinit var presenter: ISearchClassesPresenter
    var adapter: ClassListNewAdapter? = null
    /**
     * Text size in pixels (13sp) used to measure history chip text in getLinkString.
     */
    private var tw: Int = 0
    /**
     * Widest a history chip's text may be in pixels; longer entries are cut and given "..." by
     * getLinkString.
     */
    private var linkWidth: Int = 0
    /**
     * Long-press pin popup, built on the first long press and reused afterwards.
     */
    var upPop: PopupWindow? = null
    //setup--start---------------------------------------------------------------------------------
    override fun getCreateViewLayoutId(): Int {
        return R.layout.ai_activity_search_classes
    }

    override fun initDataBeforeView() {
        // The presenter receives, in order, callbacks for the sale-delay dialog, loading
        // show/hide, delete result, course video, mock exam video and pin-status change. Its
        // results return to this screen only through these lambdas.
        presenter = ISearchClassesPresenter({ showSaleDelayDialog(it) }
                , { showShareLoading() }
                , { hideShareLoading() }
                , { delId, msg -> delClass(delId, msg) }
                , { classBean, bean -> jumpVideo(classBean, bean) }
                , { classBean, bean -> jumpMockVideo(classBean, bean) }
                , { ids -> resetClassesTop(ids) }
        )
        // Example: on a 1080 px wide screen at density 3, linkWidth = 1080 - 60 - 90 = 930 px.
        val screenWidth = DensityUtils.getScreenWidth(this)
        tw = DensityUtils.sp2px(this, 13f)
        //像素宽
        linkWidth = screenWidth - DensityUtils.dp2px(this, 20f) - DensityUtils.dp2px(this, 30f)
    }

    override fun initDataAfterView() {
        // The screen opens on the history state, which also loads the saved history chips.
        changeState(1)
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        rlv_search_classes.layoutManager = LinearLayoutManager(this)
        rlv_search_classes.isNestedScrollingEnabled = true
        rlv_search_classes.isFocusableInTouchMode = false
    }


    override fun initListener() {
        ViewClickHelper.bindClick(tv_cancel, this)
        ViewClickHelper.bindClick(iv_del, this)
        ViewClickHelper.bindClick(iv_search_his_del, this)
        // Input passes through EditInputFilter and is then capped at sizeMax characters.
        et_search.filters = arrayOf(
            EditInputFilter()
            , InputFilter.LengthFilter(sizeMax)
        )
        // A touch shows the cursor again after removeFocus hid it and moves it to the end of the
        // trimmed text. Returning false lets the EditText still handle the touch itself.
        et_search.setOnTouchListener { _, _ ->
            et_search.isCursorVisible = true
            val text = et_search.text.toString().trimEnd()
            if (StringUtils2.isStringNotEmpty(text))
                et_search.setSelection(et_search.text.toString().trimEnd().length)
            return@setOnTouchListener false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            // The clear button is shown only while the text has something other than trailing
            // spaces, so a box with only spaces hides it.
            override fun afterTextChanged(s: Editable) {
                val content = et_search.text.toString().trimEnd()
                if (!TextUtils.isEmpty(content)) {
                    iv_del.visibility = View.VISIBLE
                } else {
                    iv_del.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Only the ACTION_DOWN of Enter triggers a search, so one key press searches once.
        // Trailing spaces are trimmed before both the empty check and the search.
        et_search.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                val content = et_search.text.toString().trimEnd()
                if (StringUtils2.isStringNotEmpty(content)) {
                    val tagSp = StringBuffer()
                    tagSp.append(content)
                    // the new search plus earlier ones, at most lengthMax entries
                    var tagCount = 1
                    // Example: with history [a, b, c, d, e, f] and a new search "c", the saved
                    // order is c, a, b, d, e, f. The old "c" is skipped as a duplicate and the
                    // loop ends once six entries are counted.
                    if (StringUtils2.isListNotEmpty(tags)) {
                        for (i in 0..tags!!.size - 1) {
                            if (tagCount >= lengthMax) break
                            if (this.tags!![i] != content) {
                                tagSp.append(STRIP_FLAG)
                                tagSp.append(this.tags!![i])
                                tagCount++
                            }
                        }
                    }
                    // History is saved and tags and the chips are reloaded before searching.
                    PrivacyCheckHelper.saveSearchHistory(tagSp.toString())
                    resetTag()
                    search(content)
                } else {
                    // An empty search goes back to the history state and shows a toast that the
                    // search content cannot be empty.
                    changeState(1)
                    ToastHelper.show("搜索内容不能为空！")
                }
            }
            // The key event is never consumed, so the EditText still receives Enter and every
            // other key.
            false
        }
    }


    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {
        // Every click first drops focus, hides the cursor and closes the keyboard.
        removeFocus()
        when (v?.id) {
            R.id.tv_cancel -> finish()
            R.id.iv_del -> {
                et_search.setText("")
                changeState(1)
            }
            R.id.iv_search_his_del -> {
                // The confirm dialog opens only when history chips exist. With no history the
                // button does nothing.
                if (StringUtils2.isListNotEmpty(tags)) {
                    TwoBtTitleDialog.getInstance(true, false, Gravity.CENTER).run {
                        setLeftText("取消")
                                .setRightText("确认")
                                .setRightTextColor(R.color.cl_e3be77)
                                .setTitle("确认删除全部搜索历史？")
                                .setRightClickListener {
                                    // Confirming stores an empty history. changeState(1) then runs
                                    // resetTag, which hides the history block once nothing is
                                    // stored.
                                    PrivacyCheckHelper.saveSearchHistory("")
                                    changeState(1)
                                }
                        show(supportFragmentManager, "")
                    }
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter release its work when the screen goes away.
        presenter.destory()
    }

    /**
     * Clearing focus alone leaves the cursor visible, so it is also hidden here. The touch
     * listener shows it again.
     */
    private fun removeFocus() {
        et_search.clearFocus()
        et_search.isCursorVisible = false
        StringUtils2.hideKeyboard(this)
    }

    /**
     * Reloads history from storage, rebuilds the chip adapter and rebinds the chip click each
     * time. This keeps tags and the chips in the same order, so a chip position indexes tags
     * directly.
     */
    private fun resetTag() {
        val tagString = PrivacyCheckHelper.getSearchHistory()
        if (StringUtils2.isStringNotEmpty(tagString)) {
            cl_history.visibility = View.VISIBLE
            // Split order matches the save order, so index 0 is the newest search.
            tags = tagString.split(STRIP_FLAG).toMutableList()
            tfl_tag.adapter = object : TagAdapter<String>(tags) {
                override fun getView(parent: FlowLayout, position: Int, data: String): View {
                    return View.inflate(parent.context, R.layout.ai_view_search_classes_tag, null).run {
                        findViewById<TextView>(R.id.tv_search_tag).text = getLinkString(data)
                        this
                    }
                }
            }
            // Tapping a chip fills the box with the full stored entry, not the shortened chip
            // text, and searches it right away. That search does not change the saved history.
            tfl_tag.setOnTagClickListener { _, position, _ ->
                et_search.setText(tags!![position])
                search(tags!![position])
                true
            }
        } else {
            // Null tags makes the next Enter search save only the new entry.
            tags = null
            cl_history.visibility = View.GONE
        }
    }

    /**
     * Returns the text unchanged when it fits within linkWidth. Otherwise it returns the longest
     * prefix plus "..." that is narrower than linkWidth.
     */
    private fun getLinkString(data: String): String {
        val textPaint = TextPaint()
        textPaint.textSize = tw.toFloat()
        if (!TextUtils.isEmpty(data)) {
            // Example: if a 20-character entry is too wide, the loop tries 19 characters plus
            // "...", then 18, and so on until one fits.
            if (textPaint.measureText(data) > linkWidth) {
                // The shortest candidate tried is one character plus "...".
                for (i in data.length - 1 downTo 1) {
                    val newData = data.substring(0, i) + "..."
                    if (textPaint.measureText(newData) < linkWidth) {
                        return newData
                    }
                }
            } else return data
        }
        // Reached for empty data, and also when no prefix down to one character fits.
        return ""
    }

    /**
     * Matches against AiClassFrameHelper's in-memory workLists, with no network call in this
     * method. The work runs in the IO block, and the then block receives the list it returns.
     */
    private fun search(content: String) {
        removeFocus()
        changeState(3)
        state_search.showLoading()
        // The coroutine is tied to this activity's lifecycle through asyncWithLifecycle.
        GlobalScope.asyncWithLifecycle(this, IO) {
            val searchList: MutableList<ClassListBean> = ArrayList()
            AiClassFrameHelper.getInstance().workLists.run {
                if (StringUtils2.isListNotEmpty(this)) {
                    for (classListBean in this) {
                        // Matching is a case-sensitive substring test on the class title. A null
                        // or empty title never matches.
                        val titleContains = StringUtils2.isStringNotEmpty(classListBean.classTypeTitle) && classListBean.classTypeTitle.contains(content)
                        if (titleContains) {
                            searchList.add(classListBean)
                        } else {
                            if (StringUtils2.isListNotEmpty(classListBean.teacherInfo)) {
                                for (teacherBean in classListBean.teacherInfo) {
                                    // When the title does not match, any teacher name containing
                                    // the phrase adds the class. The break keeps a class with
                                    // several matching teachers from being added twice.
                                    val teacherContains = StringUtils2.isStringNotEmpty(teacherBean.teacherName) && teacherBean.teacherName.contains(content)
                                    if (teacherContains) {
                                        searchList.add(classListBean)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The matches are kept in their original order so resetClassesTop can redo the pin
            // ordering later without searching again.
            allNoSort = searchList
            if (StringUtils2.isListNotEmpty(searchList)) {
                searchList.run {
                    // Example: matches [A(3), B(5), C(7)] by classStudentId with pinned ids [7, 3]
                    // give [C, A, B]. C and A get top 1, B gets top 0.
                    val topData = AiClassFrameHelper.getInstance().classTopIds
                    val finalList = ArrayList<ClassListBean>()
                    // Pinned rows follow the order of classTopIds, not the order of the matches.
                    // Null ids and ids with no matching class are skipped.
                    topData.forEach { topId ->
                        find { bean ->
                            topId != null && bean.classStudentId == topId
                        }?.let {
                            it.setTop(1)
                            finalList.add(it)
                        }
                    }
                    // Unpinned rows keep their match order. setTop changes the shared beans
                    // themselves, not copies.
                    filter { bean ->
                        !topData.contains(bean.classStudentId)
                    }.forEach {
                        it.setTop(0)
                        finalList.add(it)
                    }
                    finalList
                }
            } else {
                searchList
            }
        }.then {
            // The state view was already shown by changeState(3) before loading, so an empty
            // result only needs its empty content.
            when {
                StringUtils2.isListNotEmpty(it) -> {
                    allListBeans = it
                    changeState(2)
                    // The adapter is created on the first non-empty result. Later searches only
                    // hand it the new list.
                    if (adapter == null) {
                        adapter = ClassListNewAdapter(this, allListBeans, true, this, this)
                        rlv_search_classes.adapter = adapter
                    } else {
                        adapter!!.updateData(allListBeans!!)
                        adapter!!.notifyDataSetChanged()
                    }
                }
                else -> {
                    // Clears the rows so a delete or re-sort does not act on the previous search.
                    allListBeans = ArrayList()
                    state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null, null)
                }
            }
        }
    }


    /**
     * 1 shows history and clears the rows, 2 shows the results list, and 3 shows the loading/empty
     * state view. Any other value changes nothing.
     */
    private fun changeState(type: Int) {
        when (type) {
            1 -> {
                resetTag()
                cl_result.visibility = View.GONE
                allListBeans = ArrayList()
                state_search.visibility = View.GONE
            }
            2 -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.VISIBLE
                state_search.visibility = View.GONE
            }
            3 -> {
                cl_history.visibility = View.GONE
                cl_result.visibility = View.GONE
                state_search.visibility = View.VISIBLE
            }
        }
    }

    //setup--callback------------------------------------------------------------------------------
    override fun OnItemClick(position: Int, data: Any?, type: Int) {
        // data is cast without a check, so every item passed here must be a ClassListBean. type is
        // the id of the view that was clicked.
        val bean = data as ClassListBean
        // recorded classes and the past-class delete button both lead to deletion
        if ((type == R.id.iv_class_delete && bean.courseType == 1) || type == R.id.trl_past_class_delete) {
            // Classes with classCourseType 8 first ask the presenter about a sale delay. Its
            // answer comes back through showSaleDelayDialog, which may still end in the delete
            // dialog.
            if (bean.classCourseType == 8) {
                presenter.getSaleFissionDelay(bean)
            } else {
                showDelDialog(bean)
            }
            return
        }
        // Only the view ids below react. Any other type is ignored.
        when (type) {
            R.id.trl_past_class_root -> {
                ToastHelper.show(getString(R.string.ai_class_leave_class_tip))
            }
            R.id.trl_past_class -> {
                ToastHelper.show(getString(R.string.ai_class_pay_past_tip))
            }
            R.id.tv_continue_pay -> {
                PayInstalmentHelper.jumpToPaymentOrder(this, "${bean.orderId}")
            }
            // courseType 1 opens SpecialActivity and any other courseType opens
            // CourseHomeActivity. Both receive classId and the bean as a Parcelable.
            R.id.iv_class_delete
            , R.id.cl_lessen_class_ids -> {
                if (bean.courseType == 1) {
                    val intent = Intent(this@SearchClassesActivity, SpecialActivity::class.java)
                    intent.putExtra("classId", bean.classId)
                    intent.putExtra("classBean", bean as Parcelable?)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SearchClassesActivity, CourseHomeActivity::class.java)
                    intent.putExtra("classId", bean.classId)
                    intent.putExtra("classBean", bean as Parcelable?)
                    startActivity(intent)
                }
            }
            R.id.iv_course_quality -> {
                // This check and the two below stop before any presenter or service call when
                // there is no network.
                if (!NetworkUtils2.isNetworkConnected(this@SearchClassesActivity)) {
                    ToastHelper.show(getString(R.string.ai_str_duia_d_net_error_tip))
                    return
                }
                presenter.getVideoParams(bean)
            }
            R.id.iv_mock_video -> {
                if (!NetworkUtils2.isNetworkConnected(this@SearchClassesActivity)) {
                    ToastHelper.show(getString(R.string.ai_str_duia_d_net_error_tip))
                    return
                }
                presenter.getMockPlayParams(bean)
            }
            R.id.iv_course_teacher -> {  //进入客服
                if (!NetworkUtils2.isNetworkConnected(this@SearchClassesActivity)) {
                    ToastHelper.show(getString(R.string.ai_str_duia_d_net_error_tip))
                    return
                }
                // Customer service opens only when hasService is 1. Otherwise a toast says the
                // teaching service is not yet available.
                if (bean.hasService == 1) {
                    SobotHelper.serviceByNet(this, 15855875, bean.skuId, this, "${bean.classScheduleId}")
                } else {
                    ToastHelper.show("暂未开通教务服务")
                }
            }
            R.id.iv_course_tongue -> {
                UrlHostHelper.jumpToAppointmentList(this, "${bean.classStudentId}")
            }
            R.id.iv_course_train -> {
                UrlHostHelper.jumpToAppointmentDetail(this, "${bean.classStudentId}")
            }
        }
    }

    /**
     * The dialog is built fresh on every call. Its dismiss listener also dismisses PopupManager's
     * current popup.
     */
    private fun showDelDialog(classListBean: ClassListBean) {
        val ddd = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER)
        ddd.setDismissListener { PopupManager.getInstance().dismiss() }
        ddd.setContent("该班级已过期，不能继续学习")
                .setLeftText("取消")
                .setRightText("删除班级")
                .setRightTextColor(R.color.cl_E1BB69)
                .setRightClickListener {
                    // The dialog is dismissed before the delete request, and the result arrives
                    // later through delClass.
                    ddd.dismiss()
                    //调用删除
                    presenter.delPastClass(classListBean.classStudentId.toLong())
                }
                .show(supportFragmentManager, "")
    }

    /**
     * Called by the presenter after a delete attempt. A null or empty message means success, and
     * any other message is shown as the error.
     */
    private fun delClass(delId: Long, delMsg: String?) {
        if (!StringUtils2.isStringNotEmpty(delMsg)) {
            ToastHelper.show("删除成功")
            // The deleted classStudentId is posted on the event bus so subscribers to
            // DelPastClassEvent can react.
            EventBusHelper.post(DelPastClassEvent(delId))
            // Only the shown rows lose the class. allNoSort is left unchanged here.
            val delBean = allListBeans!!.find { it.classStudentId.toLong() == delId }
            delBean?.run {
                allListBeans?.remove(delBean)
            }
            // With no rows left, the screen switches to the empty state.
            if (allListBeans?.size == 0) {
                changeState(3)
                state_search.showEmpty(R.drawable.ai_v535_ic_search_empty, "暂无数据", "", null, null)
                return
            }
            // Redraws the whole list after the removal.
            rlv_search_classes.adapter?.notifyDataSetChanged()
        } else {
            ToastHelper.show(delMsg!!)
        }
    }

    /**
     * Each long press rebinds the shared popup to the pressed class, shows it centred over the
     * content view and darkens the system bars while it is open.
     */
    override fun OnItemLongClick(position: Int, classListBean: ClassListBean?, type: Int) {
        // Building the popup once means the bar-restoring dismiss callback and cl_pop_root are set
        // up only once.
        if (upPop == null) {
            upPop =
                    ClassTopHelper.initPop(this) {
                        if (mImmersionBar != null) {
                            mImmersionBar
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.cl_ffffff)
                                    .navigationBarColor(R.color.cl_ffffff)
                                    .hideBar(BarHide.FLAG_SHOW_BAR)
                                    .init()
                        }
                    }

            // Kept for the scale animation on every later show.
            cl_pop_root = upPop!!.contentView.findViewById(R.id.cl_pop_root)
        }
        // The popup action flips the pin: top 0 becomes 1 and anything else becomes 0. The
        // presenter later calls resetClassesTop.
        ClassTopHelper.resetPopData(this, upPop!!.contentView, classListBean!!) {
            presenter.saveTopStatus(classListBean.classStudentId, if (classListBean.isTop() == 0) 1 else 0)
            upPop!!.dismiss()
        }
        // Shown centred over the content view, with no offset.
        upPop!!.showAtLocation(window.decorView.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        // The popup content grows from 80% to full size on both axes over 200 ms.
        ObjectAnimator
                .ofPropertyValuesHolder(cl_pop_root, PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f), PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f))
                .setDuration(200)
                .start()
        // While the popup is open the bars take cl_99000000. The dismiss callback above sets them
        // back to cl_ffffff.
        if (mImmersionBar != null) {
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.cl_99000000).navigationBarColor(R.color.cl_99000000).hideBar(BarHide.FLAG_SHOW_BAR).init()
        }
    }

    private var cl_pop_root: View? = null

    /**
     * Re-sorts the saved unsorted matches with the current classTopIds. It uses the same
     * pinned-first rule as search, so a pin change is shown without searching again.
     */
    private fun resetClassesTop(ids: List<Int>?) {
        // Does nothing before the first results are shown or when the last search found nothing.
        if (this.adapter != null && StringUtils2.isListNotEmpty(allNoSort)) {
            allNoSort!!.run {
                val topData = AiClassFrameHelper.getInstance().classTopIds
                val finalList = ArrayList<ClassListBean>()
                topData.forEach { topId ->
                    find { bean ->
                        topId != null && bean.classStudentId == topId
                    }?.let {
                        it.setTop(1)
                        finalList.add(it)
                    }
                }
                filter { bean ->
                    !topData.contains(bean.classStudentId)
                }.forEach {
                    it.setTop(0)
                    finalList.add(it)
                }
                // Replaces the shown rows, so they again match allNoSort.
                allListBeans = finalList
                adapter!!.updateData(allListBeans!!)
                // Every row is redrawn, since any row's position or pin mark may have changed.
                adapter!!.notifyItemRangeChanged(0, allListBeans!!.size)
            }
        }
    }

    override fun onShareSubscribe(im: Disposable?) {

    }

    override fun showShareLoading() {
        // The progress dialog is created once with its message and reused for every later show.
        if (progressDialog == null) {
            progressDialog = ProgressDialog()
            progressDialog?.setCanDismiss(true)
            progressDialog?.setMessage("加载中...")
        }
        progressDialog?.show(supportFragmentManager, null)
    }

    override fun hideShareLoading() {
        progressDialog?.dismiss()
    }

    //other--other---------------------------------------------------------------------------------

    private var allNoSort: List<ClassListBean>? = ArrayList()

    /**
     * Copies today's course id, name and start/end times (formatted HH:mm) from the class into the
     * mock exam bean before opening the live room.
     */
    private fun jumpMockVideo(classBean: ClassListBean, bean: MockExamBean?) {
        bean?.classId = classBean.classId
        bean?.classStartTime = DateUtils2.format(classBean.todayCourseStartTime, "HH:mm")
        bean?.classEndTime = DateUtils2.format(classBean.todayCourseEndTime, "HH:mm")
        bean?.id = classBean.todayCourseId
        bean?.name = classBean.todayCourseName
        if (bean != null) {
            // Type 1 needs a ccRoomId and type 2 needs a liveRoomId. Both cases make the same
            // playMockLiving call, and any other combination shows a failure toast.
            if (bean.type == 1 && StringUtils2.isStringNotEmpty(bean.ccRoomId)) {
                //cc直播
                AiClassFrameHelper.playMockLiving(bean.classStartTime, bean.classEndTime, bean.classId, bean.id
                        , bean.type, bean.ccRoomId, bean.playPass, bean.genseeId, bean.name
                        , bean.authorityUserId, bean.teacherName, bean.liveRoomSignature
                        , 1, false, bean.redpackNotice, classBean.skuId)
            } else if (bean.type == 2 && StringUtils2.isStringNotEmpty(bean.liveRoomId)) {
                AiClassFrameHelper.playMockLiving(bean.classStartTime, bean.classEndTime, bean.classId, bean.id
                        , bean.type, bean.ccRoomId, bean.playPass, bean.genseeId, bean.name
                        , bean.authorityUserId, bean.teacherName, bean.liveRoomSignature, 1
                        , false, bean.redpackNotice, classBean.skuId)
            } else {
                ToastHelper.showFormatted("打开直播失败！")
            }
        } else {
            ToastHelper.showFormatted("打开直播失败！")
        }

    }

    /**
     * true shows the contact dialog for a service extension. false goes straight to the delete
     * dialog for the presenter's delBean, if one is set.
     */
    private fun showSaleDelayDialog(needVisible: Boolean) {
        if (needVisible) {
            TwoBtTitleDialog.getInstance(false, false, Gravity.CENTER).run {
                setDismissListener { PopupManager.getInstance().dismiss() }

                setTitle("联系学习规划师\n课程服务期可延长7天")
                        .setLeftText("取消")
                        .setRightText("联系规划师")
                        .setMaxLines(2)
                        .setRightTextColor(R.color.cl_e3be77)
                        .setLeftClickListener {
                            // The left button records a consultation event ending in 2. It only
                            // fires when the presenter holds a delBean.
                            presenter.delBean?.run {
                                XnTongjiCall.consultation(this@SearchClassesActivity
                                        , this@SearchClassesActivity.presenter.delBean!!.skuId
                                        , "study_index"
                                        , "c_lbbjgqzx_studyconsult"
                                        , "econsult"
                                        , "${TimeHelper.getTimeId()}", "${AccountManager.getUserId()}"
                                        , AccountManager.getUserName()
                                        , "-1", 5
                                        , this@SearchClassesActivity.presenter.delBean!!.classId
                                        , this@SearchClassesActivity.presenter.delBean!!.classTypeTitle, 2)
                            }

                        }
                        .setRightClickListener {

                            // The right button closes the dialog, shows a toast and records the
                            // same event ending in 1.
                            dismiss()
                            ToastHelper.show("3小时内学习规划师会联系你")
                            presenter.delBean?.run {
                                XnTongjiCall.consultation(this@SearchClassesActivity
                                        , this@SearchClassesActivity.presenter.delBean!!.skuId
                                        , "study_index"
                                        , "c_lbbjgqzx_studyconsult"
                                        , "econsult"
                                        , "${TimeHelper.getTimeId()}", "${AccountManager.getUserId()}"
                                        , AccountManager.getUserName()
                                        , "-1", 5
                                        , this@SearchClassesActivity.presenter.delBean!!.classId
                                        , this@SearchClassesActivity.presenter.delBean!!.classTypeTitle, 1)
                            }
                        }.show(supportFragmentManager, "")
            }
        } else if (presenter.delBean != null) {
            // Without the sale-delay offer, the expired class is offered for deletion as usual.
            showDelDialog(presenter.delBean!!)
        }
    }

    /**
     * Does nothing when the presenter found no extra course info.
     */
    private fun jumpVideo(classListBean: ClassListBean, extraInfoBean: CourseExtraInfoBean?) {
        if (extraInfoBean == null) return
        // The class type is compared ignoring case.
        if ("INTERVIEW_CLASS".equals(extraInfoBean.classType, ignoreCase = true)) {
            //面试课程单独处理
            if (extraInfoBean.type == 2) {
                // An interview class of type 2 shows a toast to attend on the website and returns
                // before the tracking call.
                ToastHelper.show("请到官网上课")
                return
            }
            // Other interview classes open through LivingVodHelperProxy with today's course id.
            LivingVodHelperProxy.toMNChapterLiving(classListBean.classId, classListBean.todayCourseId, extraInfoBean)
        } else {
            // Every other class opens the course player with today's course and chapter details.
            // classChat 1 turns on chat.
            AiClassFrameHelper.playCourseLiving(false, 0, classListBean.classId, classListBean.todayCourseId
                    , classListBean.classTypeTitle, extraInfoBean.scheduleChapterName
                    , extraInfoBean.scheduleLectureName, extraInfoBean.startTime, extraInfoBean.endTime
                    , "${classListBean.classTypeId}", classListBean.classChat == 1
                    , classListBean.redpackNotice, extraInfoBean.type, extraInfoBean, classListBean.skuId)

        }
        // Tracked only after a player was opened, not after the early returns above.
        StatisticsHelper.track("班级列表", "1")
    }
}
