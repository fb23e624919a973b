/*
 * Lists today's and the next seven days' public classes, sorted by start time with one header row
 * per day, and handles booking and entry into live or recorded sessions. refresh fires two
 * requests and zips them, so show runs once with both answers. The classes list is handed to the
 * adapter once and is then only refilled in place, each time followed by notifyDataSetChanged. The
 * adapter calls back into subscribeClass, jump2Living and classItemClicked.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.PublicClassListAdapter
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.uitls.CalendarEventUtil
import com.android.duia.courses.uitls.DateUtils
import com.android.duia.courses.uitls.JumpOpenFreeLiving
import com.android.duia.courses.uitls.PackageUtils
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * 直播公开课：今天和之后 7 天的公开课按开课日分组列出。未开始的可预约（预约后写入日历提醒），
 * 直播中和已结束的点击后交给 App 进直播间或回放
 */
class PublicClassFragment : BaseFragment(), PublicClassListAdapter.OnPublicClassItemClickedListener,
    OnRefreshListener {

    companion object {
        /** Set by a host that opens the courses on the public classes; CoursesMainFragment then starts there. */
        var showPublicClass = false
    }

    /**
     * Same instance as the adapter's data; never reassigned, only cleared and refilled by show and
     * the error branch.
     */
    private val classes = ArrayList<PublicClassBean>()
    private lateinit var adapter: PublicClassListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.ssx_course_fragment_recycler, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHintContainer(R.id.course_container)
        adapter = PublicClassListAdapter(view.context, classes)
        adapter.listener = this
        val recyclerView = view.findViewById<RecyclerView>(R.id.ssx_course_recycler)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout).apply {
            refreshHeader?.let { setRefreshHeader(it) }
            setEnableLoadMore(false)
            setOnRefreshListener(this@PublicClassFragment)
        }
        // Runs after the adapter and refresh layout are set up, because both result branches use
        // them.
        refresh()
    }

    override fun getTitle(): String = "直播公开课"

    /**
     * Reads skuId and userId on every call, so a retry or pull-to-refresh uses the current account
     * and sku.
     */
    override fun refresh() {
        val api = CourseHelper.makeRequest()
        val skuId = FrameHelper.getSkuId(context).toInt()
        val userId = AccountManager.getUserId().toInt()
        // zip pairs the first answer of each request: 3 classes today and 5 recent give one list
        // of 8. A null resInfo counts as empty and state is not checked. If either request fails,
        // the error branch runs and the other answer is dropped.
        addDisposable(
            Observable.zip(
                api.getMainPagePublicClass(skuId, userId),
                api.getMainPagePublicClassRecent(skuId, 7, userId),
                BiFunction { today, recent -> (today.resInfo ?: arrayListOf()) + (recent.resInfo ?: arrayListOf()) }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view?.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()
                    show(list)
                }, {
                    view?.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()
                    // Rows from an earlier load are dropped so they do not remain beside the error
                    // hint; the hint's click runs refresh again.
                    classes.clear()
                    adapter.notifyDataSetChanged()
                    displayEmpty(
                        R.drawable.ssx_course_net_error, R.string.ssx_course_net_error,
                        R.string.ssx_course_text_click_retry, View.OnClickListener { refresh() })
                })
        )
    }

    /** 按开课日、开课时刻排序，每一天前插一个日期头 */
    private fun show(list: List<PublicClassBean>) {
        classes.clear()
        // Example: day A with classes at 14:00 and 09:30, plus one class on day B, gives header A,
        // 09:30, 14:00, header B, B's class. groupBy keeps first-seen key order, so headers follow
        // ascending startDate, and each distinct startDate gets its own header.
        list.sortedWith(compareBy({ it.startDate }, { it.sortByClock() }))
            .groupBy { it.startDate }
            .forEach { (day, dayClasses) ->
                classes.add(PublicClassBean.group(day))
                classes.addAll(dayClasses)
            }
        adapter.notifyDataSetChanged()
        // Empty only when list was empty, since each header comes with at least one class.
        if (classes.isEmpty()) {
            displayEmpty(R.drawable.ssx_course_ic_ai_class_empty_data, R.string.ssx_course_empty_data)
        } else {
            hideEmpty()
        }
    }

    override fun subscribeClass(publicClass: PublicClassBean, position: Int) {
        // Without a login, the host app is asked to log in through a local broadcast and no
        // request is sent.
        if (!AccountManager.isLogin()) {
            context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("COURSE_LOGIN_ACTION")) }
            return
        }
        addDisposable(
            CourseHelper.makeRequest()
                .subscribePublicClass(AccountManager.getUserId().toInt(), FrameHelper.getSkuId(context).toInt(), publicClass.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    if (model.state == 0) {
                        // On success the shown bean is updated in place, marked booked with one
                        // more subscriber, and only its row is redrawn.
                        publicClass.state = 1
                        publicClass.subscribeNum = publicClass.subscribeNum + 1
                        // The calendar event runs from startDate plus the offset of startTime to
                        // startDate plus the offset of endTime; a null time is passed as an empty
                        // string.
                        adapter.notifyItemChanged(position)
                        // 开课前在日历里提醒
                        CalendarEventUtil.addCalendarEvent(
                            context, publicClass.title, PackageUtils.getAppLabel(context),
                            publicClass.startDate + DateUtils.getMillSecondsInDay(publicClass.startTime ?: ""),
                            publicClass.startDate + DateUtils.getMillSecondsInDay(publicClass.endTime ?: "")
                        )
                        Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // Any nonzero state leaves the bean as it was and shows the server's
                        // stateInfo.
                        Toast.makeText(context, model.stateInfo, Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Toast.makeText(context, "预约失败，请稍后重试", Toast.LENGTH_SHORT).show()
                })
        )
    }

    override fun jump2Living(publicClass: PublicClassBean) {
        context?.let { JumpOpenFreeLiving.jump2LivingBroadCast(it, publicClass) }
    }

    override fun classItemClicked(publicClass: PublicClassBean) {
        // Only live and ended classes open on a tap; a tap on a not-started class, or on a date
        // header whose states is 0, does nothing here.
        if (publicClass.states != 0) {
            jump2Living(publicClass)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }
}
