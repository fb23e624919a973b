/*
 * Shows a list of testing points as a two-level tree and sends item taps to the answer page. The
 * first-level list is requested with parent 0 and level 1. When a node is unfolded, its children
 * are requested with that node's id and level 2. Two LiveData observers receive the replies, and
 * the fields twoId, clickLevel and listener decide whether each reply rebuilds the adapter,
 * refreshes it in place or attaches children to the unfolded node. Every item tap goes through
 * userIsLogin, which checks login and VIP status before opening the answer page. The reset button
 * clears the records and reloads the whole tree.
 */
package com.evdanix.qbank.ui.points

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.frame.AccountManager
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.points.QbankPointOneAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.TestingPointsClickListener
import com.evdanix.qbank.ui.points.viewmodel.QbankTestingPointsViewModel
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.VipRedeemHelper
import com.evdanix.qbank.view.QbankCommonDialog
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Des  : 考点列表做题
 */
class QbankTestingPointsFragmentNew : QbankBaseFragment() {

    lateinit var ll_layout: ConstraintLayout
    lateinit var qbank_gv_vip: ImageView
    lateinit var qbank_list_testing_points_reset: ImageView
    var homeNotDataListener: QbankHomeNotDataListener? = null
    lateinit var listTestingCl: ConstraintLayout
    var modelVipState: Boolean = false
    var oneAdapter: QbankPointOneAdapter? = null
    lateinit var rv: RecyclerView
    /**
     * Id of the last unfolded first-level node; 0 means no node is unfolded, so the next
     * first-level reply builds a new adapter.
     */
    var twoId: Long = 0
    lateinit var twoRecyclerView: RecyclerView

    /**
     * Holds the adapter's click callback captured in OneUnfoldClick; second-level replies with
     * clickLevel other than 2 are applied only once it is set.
     */
    var listener: TestingPointsClickListener? = null
    //是否显示标题栏
    var isPage = true
    /**
     * Picks the branch in requestTwoLiveData: 2 refreshes second-level data through
     * setTwoAdapterData, any other value attaches children through setTwoData. It is set to 1 by
     * unfolding, to 2 by onResume, and to the tapped level by userIsLogin.
     */
    var clickLevel = 1


    /**
     * 一级列表的数据返回
     */
    private val requestOneLiveData = Observer<ArrayList<TestingPointsEntity>?> {
        // After a node has been unfolded, a first-level reply only refreshes the data of the
        // existing adapter instead of building a new one.
        if (twoId > 0) {
            //二级列表
            if(it!=null){
                // An empty reply notifies the host and hides the list; the fragment's own empty
                // view is shown only when it is embedded without a title (isPage false).
                if (it.size == 0) {
                    homeNotDataListener?.noData()
                    if (!isPage) {
                        qbankTestingPointsViewModel.showEmptyView()
                    }
                    listTestingCl.visibility = View.GONE
                } else {
                    qbankTestingPointsViewModel.showContentView()
                    listTestingCl.visibility = View.VISIBLE
                    oneAdapter?.setOneAdapterData(it)
                    oneAdapter?.notifyDataSetChanged()
                }
            }else{
                homeNotDataListener?.noData()
                listTestingCl.visibility = View.GONE
                if (!isPage){
                    qbankTestingPointsViewModel.showNetErrorView()
                }
            }
        } else {
            //一级列表
            if (it!=null){
                if (it.size == 0) {
                    homeNotDataListener?.noData()
                    if (!isPage) {
                        qbankTestingPointsViewModel.showEmptyView()
                    }
                    listTestingCl.visibility = View.GONE
                } else {
                    qbankTestingPointsViewModel.showContentView()
                    listTestingCl.visibility = View.VISIBLE
                    // A new adapter is built here. One* callbacks pass level 1 to userIsLogin, and
                    // Two* and Three* callbacks pass level 2.
                    oneAdapter = QbankPointOneAdapter(it, object : TestingPointsClickListener {
                        override fun OneItemClick(data: TestingPointsEntity) {
                            userIsLogin(data, 1)
                        }

                        override fun TwoItemClick(data: TestingPointsEntity) {
                            userIsLogin(data, 2)
                        }

                        override fun ThreeItemClick(data: TestingPointsEntity) {
                            userIsLogin(data, 2)
                        }

                        override fun OneInfoClick(data: TestingPointsEntity) {
                            userIsLogin(data, 1)
                        }

                        override fun TwoInfoClick(data: TestingPointsEntity) {
                            userIsLogin(data, 2)
                        }

                        override fun ThreeInfoClick(data: TestingPointsEntity) {
                            userIsLogin(data, 2)
                        }

                        // Stores the unfolded node's id, its child RecyclerView and this callback.
                        // Children are requested only when isPull is true. Setting clickLevel to 1
                        // makes the reply attach the children through setTwoData.
                        override fun OneUnfoldClick(id: Long, rv: RecyclerView, isPull: Boolean) {
                            twoRecyclerView = rv
                            twoId = id
                            // Here this is the anonymous listener object, not the fragment; the
                            // second-level observer reuses it.
                            listener = this
                            if (isPull) {
                                qbankTestingPointsViewModel.getRequestData(AppInfo.subjectId, id, 2)
                                clickLevel = 1
                            }
                        }
                    })
                    rv.adapter = oneAdapter
                }
            }else{
                homeNotDataListener?.noData()
                if (!isPage){
                    qbankTestingPointsViewModel.showNetErrorView()
                }
                listTestingCl.visibility = View.GONE
            }
        }

    }


    private val requestTwoLiveData = object : Observer<ArrayList<TestingPointsEntity>?>{
        override fun onChanged(t: ArrayList<TestingPointsEntity>?) {
            // Refresh path set by onResume: a null or empty reply hides the list and, when
            // embedded, shows the empty view.
            if (clickLevel == 2) {
                if (t != null&&t.size>0) {
                    qbankTestingPointsViewModel.showContentView()
                    listTestingCl.visibility = View.VISIBLE
                    oneAdapter?.setTwoAdapterData(t)
                } else {
                    listTestingCl.visibility = View.GONE
                    if (!isPage){
                        qbankTestingPointsViewModel.showEmptyView()
                    }
                }
            } else {
                // Unfold path: a null reply is ignored, and children are attached only after
                // OneUnfoldClick has stored the listener.
                if (t != null) {
                    if (listener != null) {
                        oneAdapter?.setTwoData(t, listener!!)
                        oneAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    //定义ViewModel
    lateinit var qbankTestingPointsViewModel: QbankTestingPointsViewModel



    override fun getLayoutId(): Int {
        return R.layout.nqbank_fragment_list_testing_points
    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }


    override fun initViewModel(): QbankBaseViewModel {
        // All three observers are registered before the first request, so the first reply has a
        // receiver.
        qbankTestingPointsViewModel = ViewModelProviders.of(this)[QbankTestingPointsViewModel::class.java]
        qbankTestingPointsViewModel.qbankRequestOneLiveData.observe(this,requestOneLiveData)
        qbankTestingPointsViewModel.qbankRequestTwoLiveData.observe(this,requestTwoLiveData)
        // The Boolean value is not read; any reset event sets twoId to 0, so the reload builds a
        // fresh first-level adapter.
        qbankTestingPointsViewModel.qbankResetSuccessLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                twoId = 0
                request()
            }
        })
        request()
        return qbankTestingPointsViewModel
    }

    /**
     * When online, switches to the content view and asks for the first-level list (parent 0, level
     * 1). When offline, shows the error view only in embedded mode.
     */
    fun request(){
        if (NetworkUtils.isConnected()) {
            qbankTestingPointsViewModel.showContentView()
            qbankTestingPointsViewModel.getRequestData(AppInfo.subjectId, 0, 1)
        } else {
            if (!isPage){
                qbankTestingPointsViewModel.showNetErrorView()
            }
        }
    }

    override fun initAfterView() {

    }

    /**
     * clickLevel is set to 2 before the requests so the second-level reply takes the in-place
     * refresh path. Example: after node 5 was unfolded, returning from the answer page requests
     * (subjectId, 5, 2) and (subjectId, 0, 1), and because twoId is 5 the first-level reply also
     * refreshes in place.
     */
    override fun onResume() {
        super.onResume()
        clickLevel = 2
        qbankTestingPointsViewModel.getRequestData(AppInfo.subjectId, twoId, clickLevel)
        qbankTestingPointsViewModel.getRequestData(AppInfo.subjectId, 0, 1)
    }

    override fun onRetry() {
        super.onRetry()
        // Clearing twoId makes the retried first-level reply build a new adapter.
        twoId = 0
        request()
    }

    override fun initListener() {
        // throttleFirst ignores further taps for one second after an accepted tap.
        RxView.clicks(qbank_list_testing_points_reset).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (AccountManager.isLogin()) {
                        QbankCommonDialog(context!!)
                                .setContent("本操作不可恢复，您确定删除\n本模块做题记录？")
                                .setBottomType(2)
                                .setLeftText("取消")
                                .onCancelable(true)
                                .setRightText("确定")
                                .onClickListener(object : QbankCommonDialog.DualClickListener {
                                    override fun onClickRight() {
                                        // Runs only after the user confirms. The value 21 matches
                                        // the first argument that skip passes to QbankSkipApi.
                                        // Success is reported through qbankResetSuccessLiveData.
                                        qbankTestingPointsViewModel.resetDoTitle(AppInfo.subjectId, 21)
                                    }

                                    override fun onClickLeft() {

                                    }
                                })
                                .show()
                    } else {
                        // Users who are not logged in are sent to log in, and the reset is not
                        // started.
                        QbankActionHelper.sendLoginRequest("r_ztmkzckd_tikuregister")
                    }

                }
    }

    override fun initView(view: View) {
        ll_layout = view.findViewById(R.id.ll_layout)
        qbank_gv_vip = view.findViewById(R.id.qbank_gv_vip)
        qbank_list_testing_points_reset = view.findViewById(R.id.qbank_list_testing_points_reset)
        // A missing "flistener" is left null, and modelVipState is still read.
        try {
            // Arguments are read inside try, so a failure while reading the listener is only
            // printed and the fragment keeps its defaults.
            arguments?.let {
                homeNotDataListener = it.getParcelable("flistener") as? QbankHomeNotDataListener
                modelVipState = it.getBoolean("model_vip_state", false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Defaults to true. When false, the title area ll_layout is hidden and the observers use
        // the fragment's own empty and error views.
        isPage = arguments?.getBoolean("showTitle", true) ?: true
        if (isPage){
            ll_layout.visibility = View.VISIBLE
        }else{
            ll_layout.visibility = View.GONE
        }
        // The same flag shows the VIP badge and makes userIsLogin require a VIP user.
        if (modelVipState){
            qbank_gv_vip.visibility = View.VISIBLE
        }else{
            qbank_gv_vip.visibility = View.GONE
        }
        rv = view.findViewById(R.id.qbank_fragment_list_testing_points_rv)
        listTestingCl = view.findViewById(R.id.qbank_fragment_list_testing_cl)
        rv.layoutManager = LinearLayoutManager(activity)

        statusManager.setTransY(150f)
    }


    //判断用户是否登录
    fun userIsLogin(data: TestingPointsEntity, level: Int) {

        // Checks run in this order: login, then the module's VIP flag, then the user's VIP status.
        // A non-VIP user gets the points-redeem dialog when the "qbank-setting" flag
        // sp_qbank_have_integral_shop is true, and otherwise gets the VIP dialog. clickLevel
        // changes only when the answer page opens.
        if (AccountManager.isLogin()) {
            //获取模块状态
            if (modelVipState) {
                //获取vip状态
                if (UserInfo.userVip) {
                    skip(data.lastDoStatus, data.id, data.lastDoUserPaperId ?: "")
                    clickLevel = level
                } else {
                    if(SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop",false)){
                        VipRedeemHelper.showIntegralRedeemDialog(context,fragmentManager)
                    }else{
                        isVipDialogShow()
                    }
                }
            } else {
                skip(data.lastDoStatus, data.id, data.lastDoUserPaperId ?: "")
                clickLevel = level
            }
        } else {
            //直接跳转到登录页
            QbankActionHelper.sendLoginRequest("r_ztmkzckd_tikuregister")
        }

    }

    //跳转答题页，状态100按-1传递
    fun skip(state: Int, l: Long, userPagerId: String) {
        // The node id is sent as a string, and the user paper id as given by the caller, which
        // passes "" when lastDoUserPaperId is null.
        var st = if (state == 100) -1 else state
        QbankSkipApi(activity as Context, 21, st)
                .setId(l.toString())
                .setUserPaperId(userPagerId)
                .goToAnswer()
    }

    //此为vip弹窗
    fun isVipDialogShow() {
        // Cannot be dismissed by tapping outside, only by its close button. The consult button
        // opens a consult request only when AppInfo.skuZxStatus is true, and otherwise shows a
        // toast.
        QbankCommonDialog(activity!!)
                .setContent("本项目只有VIP成员可以学习哈!")
                .setBottomType(1)
                .setBottomText("点击咨询")
                .setBottomImg(R.drawable.nqbank_dialog_common_consult)
                .showClose(true)
                .onCancelable(false)
                .onClickListener(object : QbankCommonDialog.SingleClickListener {
                    override fun onClick() {
                        if (AppInfo.skuZxStatus) {
                            QbankActionHelper.sendConsultRequest("c_guide_vip")
                        } else {
                            showToast("暂未开通咨询功能")
                        }
                    }
                }).show()
    }

    /**
     * This is an instance method that returns a new fragment and does not configure the receiver.
     * The bundle may hold "flistener", "model_vip_state" and "showTitle", which initView reads.
     */
    fun getInstance(bundle: Bundle): QbankTestingPointsFragmentNew {
        val qtpfn = QbankTestingPointsFragmentNew()
        qtpfn.arguments = bundle
        return qtpfn
    }
}
