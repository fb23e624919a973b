/*
 * Shows a pull-to-refresh list of course goods under a poster banner, and hands item actions to
 * other screens through local broadcasts. GoodsViewModel, built for the current sku id, supplies
 * the goods list and a network state. Both of its observers stop the refresh animation and switch
 * between the list and an empty or error hint. PayViewModel runs direct enrolment, and its pay
 * status either reloads the list or shows the returned message. The observers are registered in
 * onActivityCreated, after onViewCreated has bound the views and created the adapter they use.
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.adapters.SpecialSystemCourseAdapter
import com.android.duia.courses.model.BroadCastEvent
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.Status
import com.android.duia.courses.uitls.CourseUtils
import com.android.duia.courses.uitls.InjectorUtils
import com.android.duia.courses.viewmodel.GoodsViewModel
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.ai_class.AiClassFrameHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

class SpecialSystemCoursesFragment : BaseFragment(), SpecialSystemCourseAdapter.OnSpecialSystemItemClickedListener,
    OnRefreshListener {

    // Created in onViewCreated. getData and the two filter methods read its data, so they must not
    // run before the view exists, or the lateinit access throws.
    private lateinit var adapter: SpecialSystemCourseAdapter
    // Set only at the end of onViewCreated. setUserVisibleHint checks it so that lazyLoad never
    // runs before the views are ready.
    private var isViewCreated = false
    private lateinit var payViewModel: PayViewModel

    // The factory gets the sku id as an Int plus the constant 2. refresh() later overwrites
    // model.skuId, so a changed sku is picked up without rebuilding the model.
    private val model: GoodsViewModel by viewModels {
        InjectorUtils.provideSystemClassViewModelFactory(
            FrameHelper.getSkuId(context).toInt(),
            2
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint container is resized to the root view's height inside view.post, because the
        // root still reports height 0 before its first layout pass.
        val hintContainer = setHintContainer(R.id.ssx_course_cl_content)
        val layoutParams = hintContainer?.layoutParams as ConstraintLayout.LayoutParams
        view.post {
            layoutParams.height = view.height
            hintContainer.layoutParams = layoutParams
        }
        if (refreshHeader != null) {
            ssx_course_refresh.setRefreshHeader(refreshHeader!!)
        }
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_rv.layoutManager = LinearLayoutManager(
            view.context,
            RecyclerView.VERTICAL,
            false
        )
        // Starts with an empty list; the goods-list observer in initAction fills it.
        adapter = SpecialSystemCourseAdapter(view.context, arrayListOf())
        // Row taps come back to goDetailPage, getDirectly and go2ClassStudy below.
        adapter.listener = this
        ssx_course_rv.adapter = adapter
        isViewCreated = true
    }

    // initAction observes with viewLifecycleOwner, which exists only after onCreateView. The
    // userVisibleHint check covers the case where the fragment was marked visible before
    // isViewCreated was set.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAction()
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    // Reads the sku id again on every call, from pull-to-refresh, the retry button or a successful
    // enrolment.
    override fun refresh() {
        model.skuId = FrameHelper.getSkuId(context).toInt()
        model.refresh()
    }

    private fun initAction() {
        // A list of size 0 shows the empty-data image with no button, and any non-empty list hides
        // the hint. Either way, the adapter is fully redrawn.
        model.getGoodsList().observe(viewLifecycleOwner, Observer {
            ssx_course_refresh.finishRefresh()
            adapter.data = it
            adapter.notifyDataSetChanged()
            if (it.size == 0) {
                displayEmpty(
                    R.drawable.ssx_course_ic_ai_class_empty_data,
                    R.string.ssx_course_empty_data,
                    null,
                    null
                )
            } else {
                hideEmpty()
            }
        })
        poster_banner.setUmengEvent("kc_ztxtk_banner")
        poster_banner.fetchBannerData(position = CoursesMainFragment.specialSystemClassAdPosition)

        // FAILED hides the list and shows a hint whose button calls refresh(). LOADING changes
        // nothing. Any other status shows the list again.
        model.networkState.observe(viewLifecycleOwner, Observer {
            ssx_course_refresh.finishRefresh()
            when (it.status) {
                Status.FAILED -> {
                    //网络异常
                    ssx_course_rv.visibility = View.GONE
                    displayEmpty(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.string.ssx_course_text_click_retry,
                        View.OnClickListener {
                            refresh()
                        })
                }
                Status.LOADING -> {
                }
                else -> {
                    //成功
                    ssx_course_rv.visibility = View.VISIBLE
                    hideEmpty()
                }
            }
        })
        // On success, reloads the goods so enrolled items are fetched again. Any other result
        // shows the returned message and rebinds every row.
        payViewModel.payStatus.observe(viewLifecycleOwner, Observer {
            when (it.result) {
                Result.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    this.refresh()
                }
                else -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.refresh()
    }

    fun getData(): ArrayList<GoodsBean> = adapter.data

    // Keeps rows with courseType 1, the same value that goDetailPage marks with COURSE_TYPE.
    fun getSpecialData(): ArrayList<GoodsBean> =
        adapter.data.filter { it.courseType == 1 } as ArrayList<GoodsBean>

    fun getSystemClassData(): ArrayList<GoodsBean> =
        adapter.data.filter { it.courseType == 0 } as ArrayList<GoodsBean>

    override fun getTitle(): String = "专题/系统课"

    // The receiver gets the goods id and the PAY_DETAIL event type. COURSE_TYPE is put only for
    // courseType 1 and is absent otherwise. Nothing is sent once the fragment is detached and
    // context is null.
    override fun goDetailPage(position: Int, data: GoodsBean) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        if (data.courseType == 1) {
            bundle.putBoolean("COURSE_TYPE", true)
        }
        bundle.putInt("COURSE_JUMP_DETAIL", data.id)
        bundle.putInt("COURSE_EVENT_TYPE", BroadCastEvent.CourseEventType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    // When logged in, a new payDirectly starts only if no earlier request exists or the earlier
    // one is already disposed, so taps during a running request are dropped. When logged out, a
    // login broadcast is sent instead.
    override fun getDirectly(position: Int, data: GoodsBean) {
        val isLogin = AccountManager.isLogin()
        if (isLogin) {
            payViewModel.disposable?.let {
                if (it.isDisposed) {
                    payViewModel.payDirectly(data.id, data)
                }
            } ?: payViewModel.payDirectly(data.id, data)
        } else if (!isLogin) {
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    // Scans the user's classes for courseType 1 with the same classTypeId. The first match whose
    // type is not 6 opens the class, switches the parent tab after 1000 ms, broadcasts the study
    // action with a delay taken from a string resource, and returns. Each type-6 match shows the
    // expired toast and the scan goes on. If userClasses has no value, nothing happens.
    override fun go2ClassStudy(position: Int, data: GoodsBean) {
        context?.run {
            model.userClasses.value?.forEach {
                if (it.courseType == 1 && it.classTypeId == data.classTypeId) {
                    if (it.type != 6) {
                        AiClassFrameHelper.jumpAiClassActivity(this, it)
                        Handler().postDelayed({
                            (parentFragment as CoursesMainFragment).switchTab("我的班级")
                        }, 1000)
                        CourseUtils.sendBroadCastToApp(
                            requireContext(),
                            resources.getString(R.string.post_delay_millisecond_lp).toLong(),
                            "COURSE_STUDY_IN_CLASS_LP_ACTION"
                        )
                        return
                    } else {
                        Toast.makeText(context, "课程已过期", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * 懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // lazyLoad runs here only when the fragment is visible and its view already exists. Before
        // that, onActivityCreated makes the same check.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isViewCreated) {
                lazyLoad()
            }
        }
    }

    private fun lazyLoad() {

    }

}
