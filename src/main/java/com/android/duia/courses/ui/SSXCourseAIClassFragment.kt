/*
 * Shows the logged-in user's AI classes in a pull-to-refresh list, limited to the SKU ids in
 * skuLimitation. Every load goes through initAction. It starts when the page becomes visible with
 * its view in place, on pull-to-refresh, on each skuLimitation assignment, and from the hint's
 * retry button. Results fill aiClassList in place, and the adapter reads that list. Every outcome
 * stops the refresh spinner and shows either the list or an empty, error or login hint.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.SSXCourseAiClassAdapter
import com.evdanix.frame.AccountManager
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.evdanix.module_frame.ai_class.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SSXCourseAIClassFragment : BaseFragment(), OnRefreshListener {

    /**
     * When systemClassEnable is false, initAction keeps only entries whose courseType is 1. When
     * it is true, initAction keeps every entry that passes the SKU filter.
     */
    companion object {
        /**
         * 系统课开关
         */
        private var systemClassEnable: Boolean = false

        fun getSystemClassEnable(): Boolean {
            return systemClassEnable
        }
    }

    /**
     * This is true between onViewCreated and onDestroyView, so setUserVisibleHint starts a load
     * only when the list and refresh views exist.
     */
    private var isViewCreated = false

    internal var mAdapter: SSXCourseAiClassAdapter? = null

    /**
     * Every assignment reloads the list, even when the value is unchanged, once the page has a view;
     * before that the page keeps the limits and loads when it is shown.
     */
    var skuLimitation: List<Int>? = null
        set(value) {
            field = value
            if (view != null) refresh()
        }

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    internal val aiClassList: ArrayList<ClassListBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refreshContainer = setHintContainer(R.id.course_container)
        // This cast throws if the hint container is missing or is not laid out in a
        // ConstraintLayout.
        val params = refreshContainer?.layoutParams as ConstraintLayout.LayoutParams

        // Posting makes this run after layout, when view.height has been measured, so the hint
        // container is then made as tall as the whole page.
        view.post(object : Runnable {
            override fun run() {
                params.height = view.height
                refreshContainer?.layoutParams = params
            }
        })

        mAdapter = SSXCourseAiClassAdapter(aiClassList)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.ssx_course_recycler)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // Only pull-to-refresh is enabled, and it reaches initAction through onRefresh and
        // refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.course_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.course_refresh_layout).setOnRefreshListener(this)

        isViewCreated = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This covers a page that is already visible when it is created: an earlier
        // setUserVisibleHint(true) found isViewCreated false and skipped the load.
        if (userVisibleHint) {
            initAction()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }

    override fun getTitle(): String {
        return "我的班级"
    }

    override fun refresh() {
        initAction()
    }

    internal fun initAction() {
        // When the user is logged out, no request is made and the hint offers login instead.
        if (AccountManager.isLogin()) {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(t: Any?) {
                    // The list may answer after the fragment's view is gone (the screen closed).
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()

                    aiClassList.clear()

                    // An item is kept only if its skuId is in skuLimitation, so a null limitation
                    // leaves the list empty. For example, with limitation [3, 5] and items with
                    // skuId 3, 4, 5 and courseType 1, 1, 2, items 3 and 5 pass the filter; with
                    // systemClassEnable false, only the skuId 3 item remains.
                    AiClassFrameHelper.getClassList()?.let { data ->
                        // 过滤是否属于当前 Sub
                        data.filter { item -> skuLimitation?.toSet()?.contains(item.skuId) ?: false }
                                .let { filterData ->
                                    val enable = getSystemClassEnable()
                                    if (enable) {
                                        aiClassList.addAll(filterData)
                                    } else {
                                        val onlySaaSData = filterData.filter { i -> i.courseType == 1 }
                                        aiClassList.addAll(onlySaaSData)
                                    }
                                }

                        mAdapter?.notifyDataSetChanged()

                        // This is checked after filtering, so data that arrived but matched
                        // nothing still shows the empty hint.
                        if (aiClassList.isNullOrEmpty()) {
                            showEmptyView()
                        } else {
                            hideEmpty()
                        }
                    } ?: run {
                        // A null result from getClassList also shows the empty hint.
                        showEmptyView()
                    }
                }

                // onError and onException take the same path: the list is emptied, and the hint's
                // button retries initAction.
                override fun onError(t: Throwable?) {
                    // Without a view yet the hint waits: the page loads again when it is shown.
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()
                    aiClassList.clear()
                    mAdapter?.notifyDataSetChanged()
                    displayEmpty(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error, R.string.ssx_course_text_click_retry, View.OnClickListener { initAction() })
                }

                override fun onException(t: BaseModel<*>?) {
                    val root = view ?: return
                    root.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()
                    aiClassList.clear()
                    mAdapter?.notifyDataSetChanged()
                    displayEmpty(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error, R.string.ssx_course_text_click_retry, View.OnClickListener { initAction() })
                }

            })
        } else {
            // view!! requires the fragment's view to exist when the user is logged out.
            view!!.findViewById<SmartRefreshLayout>(R.id.course_refresh_layout)?.finishRefresh()
            displayEmpty(R.drawable.ssx_course_ic_ai_class_empty_data, R.string.ssx_course_not_login, R.string.ssx_course_text_login, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The login itself is left to whatever receives the COURSE_LOGIN_ACTION local
                    // broadcast.
                    val intent = Intent("COURSE_LOGIN_ACTION")
                    context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
                }
            })
        }
    }

    internal fun showEmptyView() {
        displayEmpty(R.drawable.ssx_course_ic_ai_class_empty_data, R.string.ssx_course_ai_class_empty_data, R.string.ssx_course_text_select_course, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button does nothing unless the parent is CoursesMainFragment and
                // enableSpecialSystemCoursesFragment is set.
                if (parentFragment is CoursesMainFragment) {
                    if (CoursesMainFragment.enableSpecialSystemCoursesFragment) {
                        (parentFragment as CoursesMainFragment).switchTab("专题/系统课")
                    }
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The page loads again each time it becomes visible with its view in place.
        if (isVisibleToUser && isViewCreated) {
            initAction()
        }
    }

}
