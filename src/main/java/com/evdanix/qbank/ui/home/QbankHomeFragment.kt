/*
 * Drives the question-bank home screen: it binds the header, countdown, module grid and banner
 * views, observes LiveData from QbankHomeViewModel, and swaps one child fragment into
 * qbank_home_frame depending on the module list, network state or missing data. Data goes out
 * through requestData and the ViewModel, comes back through the observer fields, is rendered, and
 * is also written to the "qbank-setting" SPUtils store under keys built from AppInfo.skuCode and
 * AppInfo.subjectId. getOffLineData reads those copies back when there is no connection. Shared
 * state lives in the global AppInfo and UserInfo objects and in the login snapshot userStatus.
 * EventBus, registered in initAfterView and unregistered in onDestroy, delivers reloads,
 * scroll-to-top, consultant-tip and VIP refresh requests.
 */
package com.evdanix.qbank.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.frame.AccountManager
import com.evdanix.frame.FrameHelper
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.integral.IntegralExportCallback
import com.evdanix.module_frame.integral.IntegralVipSkuEntity
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.UserInfo
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.event.RefreshVipEvent
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.listener.QbankHomeNotDataListener
import com.evdanix.qbank.listener.QbankNetWorkRetryListener
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment
import com.evdanix.qbank.ui.home.dialog.CityListDialog
import com.evdanix.qbank.ui.home.fragment.QbankNetWorkErrorFragment
import com.evdanix.qbank.ui.home.fragment.QbankNotDataFragment
import com.evdanix.qbank.ui.home.popup.QbankHomeMorePopup
import com.evdanix.qbank.ui.home.popup.QbankSubjectListPopup
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel
import com.evdanix.qbank.ui.list.QbankBetActivity
import com.evdanix.qbank.ui.list.QbankHistoryActivity
import com.evdanix.qbank.ui.list.QbankPSCListActivity
import com.evdanix.qbank.ui.points.QbankTestingPointsFragmentNew
import com.evdanix.qbank.ui.special.fragment.QbankSpecialListFragment
import com.evdanix.qbank.ui.training.QbankTopicTrainingActivity
import com.evdanix.qbank.utils.AppContextHolder
import com.evdanix.qbank.utils.QbankActionHelper
import com.evdanix.qbank.utils.UrlHelper
import com.evdanix.qbank.utils.ViewStatusUtils
import com.evdanix.qbank.utils.VipRedeemHelper
import com.evdanix.qbank.view.QbankCommonDialog
import com.evdanix.qbank.view.QbankFocusOnWxDialog
import com.evdanix.qbank.view.QbankServerBusyDialog
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbank_transfer.bean.QbankZTToAppletEvent
import com.evdanix.qbank_transfer.init.QbankInitHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.prilania.GridViewPager
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * DESCRIPTION：  首页
 */
@SuppressLint("CheckResult")
class QbankHomeFragment : QbankBaseFragment(), View.OnClickListener {

    lateinit var tranRobotZxRight: ObjectAnimator
    lateinit var tranRobotZxLeft: ObjectAnimator
    var isRobotAnim: Boolean = true

    var isTranRobotShow: Boolean = true


    /**
     * Consultant mode read from the online config key "learning_consultant". While it is "4" or
     * empty, or the current sku is a VIP sku, the consult icon shows the share drawable and a tap
     * shares. Otherwise the icon opens a consultation. initZixun and onClick test the same
     * condition, so the icon and its action stay in step.
     */
    var xnType: String = "4"

    var xnNewMessageAnimState: Boolean = true

    /**
     * Reset to false at the start of each refreshVip call. It becomes true when the host callback
     * reports a VIP change or when a RefreshVipEvent arrives.
     */
    var isRefreshVip: Boolean = false




    //持有弹窗
    private var qbankSubjectPop: QbankSubjectListPopup? = null
    /**
     * Created in initBeforeView. onClick shows it only to logged-in users and sends logged-out
     * users to the login request instead.
     */
    private lateinit var qbankHomeMorePopup: QbankHomeMorePopup
    /**
     * Shown when the countdown block is tapped. The safe call makes that tap do nothing while this
     * is null.
     */
    var cityListDialog: CityListDialog? = null

    /**
     * Created once in initBeforeView and shown by the throttled tap on the WeChat icon.
     */
    private lateinit var qbankFocusOnWxDialog: QbankFocusOnWxDialog


    /**
     * Built in initView with a refresh listener that reruns requestData. The server-busy LiveData
     * observer shows it.
     */
    lateinit var serverBusyDialog: QbankServerBusyDialog


    override fun getLayoutId(): Int = R.layout.nqbank_activity_home
    /**
     * Assigned in initViewModel. Every network request and every observer binding in this class
     * goes through this instance.
     */
    private lateinit var qbankHomeViewModel: QbankHomeViewModel

    //控件

    lateinit var titlePullIv: ImageView
    /**
     * Dim overlay that fades in when the subject popup opens and fades out in the popup's dismiss
     * listener.
     */
    private lateinit var shadowView: View
    lateinit var titleText: TextView
    private lateinit var handIv: ImageView
    private lateinit var handVipIv: ImageView
    /**
     * day1 to day3 are the single-character cells of the countdown, which setExamData fills one
     * digit each.
     */
    lateinit var day1: TextView
    lateinit var day2: TextView
    lateinit var day3: TextView
    /**
     * daytv1 is the label in front of the digits and daytv2 is the unit after them. setExamData
     * rewrites both on every call.
     */
    lateinit var daytv1: TextView
    lateinit var daytv2: TextView

    /**
     * Pull-to-refresh container. requestData calls finishRefresh on both the online and offline
     * paths, so the spinner always stops.
     */
    lateinit var srl: SmartRefreshLayout
    /**
     * The scroll listener on this view keeps scrollTopState current, and the type-2 home event
     * scrolls it back to the top.
     */
    lateinit var sv: NestedScrollView

    /**
     * Lottie robot. initView sets it to loop forever with restart. initRobot plays or cancels it
     * to match the host's isShowRobot flag.
     */
    lateinit var qbank_home_iv_robot_zx: LottieAnimationView

    lateinit var qbank_home_fl_robot_zx: FrameLayout

    /**
     * Made visible on every emission of the maintenance LiveData, whether or not maintenance text
     * came with it.
     */
    lateinit var maintainView: View

    /**
     * One-time guide overlay. initAfterView shows it only when the preference
     * QBANK_IS_SHOW_HOME_MORE_GUIDE is not yet set, and a throttled tap hides it.
     */
    lateinit var nqbank_rl_guide_wrong_update: RelativeLayout

    /**
     * 顶部开考时间维护公告
     */
    lateinit var maintainLl: LinearLayout
    /**
     * Displays the maintenance text from requestMaintainObserver.
     */
    lateinit var maintainTime: TextView
    /**
     * Tapping this finishes the host activity instead of just hiding the notice.
     */
    lateinit var maintainClose: ImageView

    /**
     * Login state when data was last loaded. onResume compares it with AccountManager.isLogin() to
     * choose between a full reload and a user-info-only refresh.
     */
    var userStatus = false

    /**
     * Filled by refreshBanner, which fetches banner data for the display area that the host
     * callback supplies.
     */
    lateinit var qbank_home_banner: PosterBannerView

    /**
     * Looks up the same view id as handIv. This reference carries the click listener, and handIv
     * receives the avatar image.
     */
    lateinit var qbank_home_head_iv: ImageView

    lateinit var qbank_home_name_tv: TextView

    /**
     * The back arrow and qbank_home_toggle are mutually exclusive. initView shows exactly one of
     * them, based on isShowToggle.
     */
    lateinit var qbank_home_back_iv: ImageView

    lateinit var qbank_home_more_iv: ImageView

    lateinit var qbank_home_title_pull_cl: ConstraintLayout

    lateinit var qbank_home_exam_count_down_ll: LinearLayout

    lateinit var qbank_home_toggle: ImageView


    /**
     * Login prompt row, visible only while the user is logged out.
     */
    lateinit var qbank_home_rl_login: RelativeLayout
    lateinit var qbank_home_rl_login_text: RelativeLayout

    //模考计划布局
    lateinit var ll_mock_layout: LinearLayout
    /**
     * ll_mock, ll_gufen, iv_zixun, iv_wechat and ll_zx_layout belong to the mock-plan and
     * consultation area. ll_mock_layout's visibility follows the mock-state LiveData.
     */
    lateinit var ll_mock: LinearLayout
    lateinit var ll_gufen: LinearLayout
    lateinit var iv_zixun: ImageView
    /**
     * Hidden by default. initAfterView shows it only for the listed AppInfo.appType values.
     */
    lateinit var iv_wechat: ImageView
    /**
     * Consultant tip strip. The type-3 home event shows it, and hidenZxTip hides it once a
     * consultation is started.
     */
    lateinit var ll_zx_layout: LinearLayout





    /**
     * Example: the fragment was created logged out (userStatus false), and the user logged in
     * elsewhere and came back. isLogin() is now true, which differs from userStatus, so all data
     * is reloaded and userStatus becomes true. If the login state did not change, only the
     * practice statistics are requested again.
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so VIP status changes made outside this screen reach the consult
        // icon and the robot.
        refreshVip()
        if (NetworkUtils.isConnected()) {
            Log.e("onResume-user", "isLogin:${AccountManager.isLogin()}" + "   userStatus" + userStatus)
            if (!(AccountManager.isLogin() == userStatus)) {
                requestData()
                setUserInfo()
                userStatus = AccountManager.isLogin()
            } else {
                qbankHomeViewModel.requestUserInfo(AppInfo.skuCode.toLong(), AppInfo.subjectId)
                setUserInfo()
            }
            // Recomputed on each resume because the online config and the VIP sku state may have
            // changed while the screen was hidden.
            initZixun()
            initRobot()
        } else {
            // With no connection, requestData only puts the network-error fragment into the frame
            // and stops the refresh spinner.
            requestData()
        }
    }

    /**
     * Asks the host asynchronously whether the VIP state changed. Only a true result re-evaluates
     * the consult icon and the robot. A false result or an error leaves the views as they are.
     */
    private fun refreshVip() {
        isRefreshVip=false
        QbankInitHelper.instance.qbankInitCallBack.refreshVipState(object : QbankCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                if (result) {
                    isRefreshVip = true
                    initZixun()
                    initRobot()
                }
            }

            override fun onError() {
            }
        })
    }

    /**
     * Picks the consult icon drawable and stores xnType for onClick to reuse. It does nothing when
     * the server config hides consultation; initView has already set that icon's visibility.
     */
    private fun initZixun() {
        //开启咨询
        val serverConfig = QbankServerConfig.getInstance(context)
        if (serverConfig.isShowZixun()) {
            xnType = OnlineConfigAgent.getInstance().getConfig(context, "learning_consultant")
            if ("4" == xnType || TextUtils.isEmpty(xnType) || AccountManager.isVipSku(AppInfo.skuCode)) {
                iv_zixun.setImageResource(R.drawable.nqbank_sy_icon_fx)
            } else {
                iv_zixun.setImageResource(R.drawable.nqbank_sy_icon_kf)
            }
        }
    }

    /**
     * Keeps the robot container and its animation in step with the host flag. When the robot is
     * hidden, a running animation is cancelled so the loop does not keep running out of sight.
     */
    private fun initRobot() {
        //开启robot
        if (QbankInitHelper.instance.qbankInitCallBack.isShowRobot()) {
            qbank_home_fl_robot_zx.visibility = VISIBLE
            qbank_home_iv_robot_zx.playAnimation()
        } else {
            qbank_home_fl_robot_zx.visibility = GONE
            if (qbank_home_iv_robot_zx.isAnimating) {
                qbank_home_iv_robot_zx.cancelAnimation()
            }
        }
    }

    /*
    观察者
     */
    private val requestSubjectObserver = object : Observer<ArrayList<HomeSubjectEntity>> {
        // The !! means the subject LiveData must never emit null. setSubjectListData itself treats
        // an empty list as "no popup".
        override fun onChanged(t: ArrayList<HomeSubjectEntity>?) {
            setSubjectListData(t!!)
        }
    }

    /**
     * The ViewModel is scoped to this fragment. Each observer is bound with the fragment as
     * lifecycle owner, so values arrive only while the fragment is at least started.
     */
    override fun initViewModel(): QbankBaseViewModel {
        qbankHomeViewModel = ViewModelProviders.of(this).get(QbankHomeViewModel::class.java)
        //绑定观察者
        with(qbankHomeViewModel) {
            qbankRequestSubjectLiveData.observe(this@QbankHomeFragment, requestSubjectObserver)
            qbankRequestExamInfosData.observe(this@QbankHomeFragment, requestExamInfosObserver)
            qbankRequestUserInfoData.observe(this@QbankHomeFragment, requestUserInfoObserver)
            qbankRequestModelInfosData.observe(this@QbankHomeFragment, requestModelInfosObserver)
            qbankRequestPointsUpdateLivaData.observe(this@QbankHomeFragment, requestPointsUpdateObserver)
            qbankRequestMaintainLivaData.observe(this@QbankHomeFragment, requestMaintainObserver)
            // Server-busy flag. After the dialog is shown, the flag is put back to false so that a
            // later redelivery of the stored value does not open the dialog again.
            qbankServerBusyMaintainLivaData.observe(this@QbankHomeFragment, object : Observer<Boolean> {
                override fun onChanged(t: Boolean?) {
                    if (t!!) {
                        serverBusyDialog.show()
                        qbankHomeViewModel.qbankServerBusyMaintainLivaData.value = false
                    }
                }
            })
            qbankMockStateLivaData.observe(this@QbankHomeFragment, qbankMockStateObserver)
        }
        return qbankHomeViewModel
    }


    /**
     * Takes the login snapshot before any data is loaded, so the first onResume does not treat an
     * unchanged state as a login change. activity!! requires the fragment to be attached.
     */
    override fun initBeforeView(bundle: Bundle?) {
        userStatus = AccountManager.isLogin()
        qbankHomeMorePopup = QbankHomeMorePopup(activity!!)
        qbankFocusOnWxDialog = QbankFocusOnWxDialog()
    }

    /**
     * Counterpart of the register call in initAfterView. Subscriptions last for the whole fragment
     * instance, not just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Binds every lateinit view. initListener and initAfterView dereference these fields, so this
     * method has to run before either of them.
     */
    override fun initView(v: View?) {
        titlePullIv = v!!.findViewById(R.id.qbank_home_title_pull_iv)
        shadowView = v.findViewById(R.id.qbank_home_shadow_iv)
        titleText = v.findViewById(R.id.qbank_home_title_tv)
        handIv = v.findViewById(R.id.qbank_home_head_iv)
        handVipIv = v.findViewById(R.id.qbank_home_head_vip_iv)
        day1 = v.findViewById(R.id.qbank_home_exam_day1)
        day2 = v.findViewById(R.id.qbank_home_exam_day2)
        day3 = v.findViewById(R.id.qbank_home_exam_day3)
        daytv1 = v.findViewById(R.id.qbank_home_exam_tv1)
        daytv2 = v.findViewById(R.id.qbank_home_exam_tv2)
        srl = v.findViewById(R.id.qbank_home_srl)
        sv = v.findViewById(R.id.qbank_home_sv)
        maintainClose = v.findViewById(R.id.qbank_maintain_close)
        maintainTime = v.findViewById(R.id.qbank_maintain_time)
        maintainView = v.findViewById(R.id.qbank_home_maintain_view)
        maintainLl = v.findViewById(R.id.qbank_maintain_ll)
        qbank_home_iv_robot_zx = v.findViewById(R.id.qbank_home_iv_robot_zx)
        qbank_home_fl_robot_zx = v.findViewById(R.id.qbank_home_fl_robot_zx)
        nqbank_rl_guide_wrong_update = v.findViewById(R.id.nqbank_rl_guide_wrong_update)

        // Lottie hardware rendering plus an infinite restart loop: once started by initRobot, the
        // robot keeps animating until cancelAnimation.
        qbank_home_iv_robot_zx.setRenderMode(RenderMode.HARDWARE)
        qbank_home_iv_robot_zx.repeatCount = ValueAnimator.INFINITE
        qbank_home_iv_robot_zx.repeatMode = ValueAnimator.RESTART

        qbank_home_head_iv = v.findViewById(R.id.qbank_home_head_iv)
        qbank_home_name_tv = v.findViewById(R.id.qbank_home_name_tv)
        qbank_home_back_iv = v.findViewById(R.id.qbank_home_back_iv)

        qbank_home_more_iv = v.findViewById(R.id.qbank_home_more_iv)

        qbank_home_title_pull_cl = v.findViewById(R.id.qbank_home_title_pull_cl)

        qbank_home_exam_count_down_ll = v.findViewById(R.id.qbank_home_exam_count_down_ll)

        qbank_home_toggle = v.findViewById(R.id.qbank_home_toggle)

        qbank_home_rl_login = v.findViewById(R.id.qbank_home_rl_login)
        qbank_home_rl_login_text = v.findViewById(R.id.qbank_home_rl_login_text)

        qbank_home_banner = v.findViewById(R.id.qbank_home_banner)

        // The toggle button replaces the back arrow when the server config enables the switch. The
        // onClick branch for the toggle checks the same flag again before broadcasting.
        val serverConfig = QbankServerConfig.getInstance(requireContext())
        //开启蜂考宝切换
        if (serverConfig.isShowToggle()) {
            qbank_home_toggle.visibility = VISIBLE
            qbank_home_back_iv.visibility = GONE
        } else {
            qbank_home_toggle.visibility = GONE
            qbank_home_back_iv.visibility = VISIBLE
        }
        ll_mock_layout = v.findViewById(R.id.ll_mock_layout)
        ll_mock = v.findViewById(R.id.ll_mock)
        ll_gufen = v.findViewById(R.id.ll_gufen)
        iv_zixun = v.findViewById(R.id.iv_zixun)
        iv_wechat = v.findViewById(R.id.iv_wechat)
        ll_zx_layout = v.findViewById(R.id.ll_zx_layout)

        // This sets only visibility. initZixun later chooses which drawable the icon shows.
        val serverConfig1 = QbankServerConfig.getInstance(requireContext())
        if (serverConfig1.isShowZixun()) {
            iv_zixun.visibility = VISIBLE
        } else {
            iv_zixun.visibility = GONE
        }
        // Tapping refresh in the busy dialog reruns the full data load.
        serverBusyDialog = QbankServerBusyDialog(requireContext()).setRefreshListener(object : QbankServerBusyDialog.OnRefreshClickListener {
            override fun onClick(dialog: DialogInterface) {
                requestData()
            }
        })
    }

    override fun initListener() {
        // A pull refreshes the banner and all home data. requestData ends the refresh animation
        // itself.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshBanner()

                requestData()
            }
        })
        maintainClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
        qbank_home_head_iv.setOnClickListener(this)
        qbank_home_name_tv.setOnClickListener(this)
        qbank_home_back_iv.setOnClickListener(this)
        qbank_home_toggle.setOnClickListener(this)

        qbank_home_more_iv.setOnClickListener(this)

        qbank_home_title_pull_cl.setOnClickListener(this)

        qbank_home_exam_count_down_ll.setOnClickListener(this)

        qbank_home_rl_login_text.setOnClickListener(this)
        ll_mock.setOnClickListener(this)
        ll_gufen.setOnClickListener(this)
        // RxView.clicks installs its own click listener on the view and so replaces the
        // setOnClickListener(this) calls just above for ll_mock and ll_gufen. Only these throttled
        // handlers run, at most once per second.
        RxView
                .clicks(ll_mock)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe { QbankActionHelper.sendConsultRequest("c_mock_mk") }
        // The estimate entry sends its consult request only when AppInfo.skuZxStatus is true.
        // Otherwise the tap has no visible effect.
        RxView
                .clicks(ll_gufen)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    if (AppInfo.skuZxStatus) {
                        QbankActionHelper.sendConsultRequest("c_magic_lecturer")
                    }
                }
        // The WeChat dialog is shown with the fragment's fragmentManager. The throttle keeps a
        // double tap from opening it twice.
        RxView.clicks(iv_wechat).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any?> {
            override fun accept(t: Any?) {
                qbankFocusOnWxDialog.show(fragmentManager!!, qbankFocusOnWxDialog.javaClass.simpleName)
            }
        })
        RxView.clicks(nqbank_rl_guide_wrong_update).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Any?> {
            override fun accept(t: Any?) {
                nqbank_rl_guide_wrong_update.visibility = GONE
            }
        })
        iv_zixun.setOnClickListener(this)
        qbank_home_iv_robot_zx.setOnClickListener(this)
        ll_zx_layout.setOnClickListener(this)
        // Records whether the content has left the top. The type-2 home event resets this after
        // scrolling back up.
        sv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //记录是否已离开顶部
                scrollTopState = scrollY > 0
            }
        })
    }

    /**
     * Registers for EventBus first, so a sticky QbankHomePageStateChangeEventVo posted earlier is
     * delivered now. It then loads data online or restores cached data offline.
     */
    override fun initAfterView() {
        EventBus.getDefault().register(this)

        // A subject list passed in under "data" is used as is. A null or empty list falls back to
        // requestSubjectList.
        val data = arguments?.getSerializable("data") as ArrayList<HomeSubjectEntity>?
        initSubjectTitle(AppInfo.subjectName)
        if (NetworkUtils.isConnected()) {
            if (data != null && data.size>0){
                setSubjectListData(data)
            } else {
                qbankHomeViewModel.requestSubjectList(AppInfo.skuCode.toLong(),false)
            }
            qbankHomeViewModel.requestPointsUpdate(AppInfo.subjectId)
            requestData()
            // Online start: the subject list, the points-update notice, all home data and the VIP
            // state are requested in that order, and their results arrive through the observers.
            refreshVip()

        } else {
            // Offline start: everything is rebuilt from the SPUtils copies written by the
            // observers and setModelInfosData.
            getOffLineData()
        }
        if (intArrayOf(9,10,56,11,21,14).contains(AppInfo.appType)) {
            iv_wechat.visibility = VISIBLE
        }

        // Runs on both the online and offline paths, because the avatar and name come from the
        // local UserInfo and not from a request.
        setUserInfo()
        sv.scrollTo(0, 0)
        refreshBanner()

        // The flag is stored before the overlay is shown, so the guide appears on the first launch
        // only, even if the user never taps it.
        if (!(SPUtils.getInstance("qbank-setting").getBoolean("QBANK_IS_SHOW_HOME_MORE_GUIDE", false))) {
            SPUtils.getInstance("qbank-setting").put("QBANK_IS_SHOW_HOME_MORE_GUIDE", true)
            nqbank_rl_guide_wrong_update.visibility = VISIBLE
        }
    }

    //标题过长时截断显示
   private fun  initSubjectTitle(subName:String) {
       Log.e("QBankLog","QbankHomeFragment-subname:$subName")
       // Truncation limit depends on the consult icon: 7 characters when consultation is shown,
       // otherwise 10. Example: a 12-character name with consultation on becomes its first 7
       // characters plus "...". A name of exactly 7 characters is kept whole.
       val serverConfig = QbankServerConfig.getInstance(activity)
       val count=if(serverConfig.isShowZixun()){
           7
       }else{
           10
       }
       titleText.text= if(subName.length> count){
           subName.substring(0,count)+"..."
       }else{
           subName
       }
       Log.e("QBankLog","QbankHomeFragment-subname-after:${titleText.text}")
   }

    //设置用户头像及昵称
    fun setUserInfo() {

        //1.判断登录界面显示
        if (AccountManager.isLogin()) {
            // Login state sets the visibility of the login prompt on every call, so the prompt
            // tracks logins between resumes.
            qbank_home_rl_login.visibility = GONE
        } else {
            qbank_home_rl_login.visibility = VISIBLE
        }


        // Avatar URL built from UserInfo.userHead and cropped to a circle. The default user
        // drawable stands in while loading and on a load error.
        Glide.with(this).load(UrlHelper.buildUrl(UserInfo.userHead))
                .placeholder(R.drawable.nqbank_user_img)
                .error(R.drawable.nqbank_user_img)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(handIv)
        val vipIconPath = FrameHelper.getVipIcon(activity)
        val vipIcon = UrlHelper.buildUrl(vipIconPath)
        // Hidden first so that a logout or an appType change clears the badge. It is shown again
        // only for logged-in users with appType 1 and a non-null icon URL.
        handVipIv.visibility = GONE
        if (AccountManager.isLogin() && AppInfo.appType == 1) {
            if (vipIcon != null) {
                handVipIv.visibility = VISIBLE
                Glide.with(this).load(vipIcon).into(handVipIv)
            }
        }
        var userName: String? = UserInfo.userName
        // The name is set by looking up the view in rootView. When rootView is null the name is
        // left as it was.
        val rootView = rootView
        if (AccountManager.isLogin()) {
            if (rootView != null) {
                rootView.findViewById<TextView>(R.id.qbank_home_name_tv)?.text = userName

            }
        } else {
            if (rootView != null) {
                // Logged-out users see the login/register prompt in place of a name.
                rootView.findViewById<TextView>(R.id.qbank_home_name_tv)?.text = "登录/注册"
            }
        }
    }

    /**
     * Offline rendering: shows the network-error fragment, placeholder countdown dashes, the
     * cached practice statistics, and the subject list and module grid rebuilt from cached JSON.
     */
    private fun getOffLineData() {
        childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().getInstance().setNetWorkListener(retryListener)).commit()
        //首页城市预计考试时间
        setExamData(null)
        //用户刷题量，正确率
        val topicQuantity = SPUtils.getInstance("qbank-setting").getString("qbank_home_user_topic_quantity_" + AppInfo.skuCode + "_" + AppInfo.subjectId)
        val accuracy = SPUtils.getInstance("qbank-setting").getString("qbank_home_user_accuracy_" + AppInfo.skuCode + "_" + AppInfo.subjectId)
        // Both cached strings must be present to be shown. If either is missing, the defaults "0"
        // and "0%" are used together.
        if (topicQuantity.isNotEmpty() && accuracy.isNotEmpty()) {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = topicQuantity
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = accuracy
        } else {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "0"
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = "0%"
        }
        //考试科目列表
        GlobalScope.launch {
            // JSON parsing runs in a background coroutine, and the result is posted to the main
            // thread. When the fragment has no activity any more, the safe call skips the UI
            // update.
            if (SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + AppInfo.skuCode).isNotEmpty()) {
                val jsonArray = JsonParser().parse(SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + AppInfo.skuCode)).asJsonArray
                val gson = Gson()
                val arrayList = ArrayList<HomeSubjectEntity>()
                for (jsonElement in jsonArray) {
                    arrayList.add(gson.fromJson(jsonElement, HomeSubjectEntity::class.java))
                }
                activity?.runOnUiThread { setSubjectListData(arrayList) }
            } else {
                // No cached subject list means setSubjectListData(null), which leaves no subject
                // popup.
                activity?.runOnUiThread { setSubjectListData(null) }
            }

        }

        //考试模块
        GlobalScope.launch {
            // This key, including the spelling "moodel", must match the key that setModelInfosData
            // writes, or the offline grid will never find its cache.
            if (SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + AppInfo.skuCode + "_" + AppInfo.subjectId).isNotEmpty()) {
                val jsonArray = JsonParser().parse(SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + AppInfo.skuCode + "_" + AppInfo.subjectId)).asJsonArray
                val gson = Gson()
                val arrayList = ArrayList<HomeModelInfoEntity>()
                for (jsonElement in jsonArray) {
                    arrayList.add(gson.fromJson(jsonElement, HomeModelInfoEntity::class.java))
                }
                // Reset before setModelInfosData recomputes the flag from the cached modules.
                isHaveVipPage = false
                activity?.runOnUiThread { setModelInfosData(arrayList) }
            } else {
                isHaveVipPage = false
                // A null list makes setModelInfosData hide the grid and replace the network-error
                // fragment with the no-data fragment.
                activity?.runOnUiThread { setModelInfosData(null) }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            // The avatar, name and login text all start login for logged-out users with the
            // "r_tiku" tag. For logged-in users these taps do nothing.
            R.id.qbank_home_head_iv,
            R.id.qbank_home_name_tv,

            R.id.qbank_home_rl_login_text -> {
                //未登录
                if (!AccountManager.isLogin()) {
                    QbankActionHelper.sendLoginRequest("r_tiku")
                }
            }
            R.id.qbank_home_back_iv -> {
                activity?.finish()
            }
            // Sends a local broadcast whose action is the app package name plus ".QBANK_ACTION"
            // and whose QBANK_ACTION_TYPE extra is 11. Receivers elsewhere handle the switch.
            R.id.qbank_home_toggle -> {
                val serverConfig = QbankServerConfig.getInstance(requireContext())
                if (serverConfig.isShowToggle()) {
                    val intent = Intent()
                    intent.action = "${AppContextHolder.context().packageName}.QBANK_ACTION"
                    intent.putExtra("QBANK_ACTION_TYPE", 11)
                    LocalBroadcastManager.getInstance(AppContextHolder.context()).sendBroadcast(intent)
                }
            }
            R.id.qbank_home_more_iv -> {
                //未登录
                if (!AccountManager.isLogin()) {
                    QbankActionHelper.sendLoginRequest("r_tiku")
                    return
                }
                qbankHomeMorePopup.showPopupWindow(v)
            }
            // Opens the subject popup only after a list has arrived. The arrow animation and the
            // shadow fade-in run together here, and the popup's dismiss listener reverses both.
            R.id.qbank_home_title_pull_cl -> {
                if (qbankSubjectPop == null) {
                    return
                }
                qbankHomeViewModel.clickPull(titlePullIv, true)
                qbankSubjectPop?.showPopupWindow(v)

                shadowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.nqbank_home_pop_fade_in))
                shadowView.visibility = VISIBLE
            }
            R.id.qbank_home_exam_count_down_ll -> {
                cityListDialog?.show()
            }
            // Same test as initZixun, so the drawable that was chosen and the action taken always
            // agree: share in the first case, consultation plus hiding the tip in the other.
            R.id.iv_zixun -> {
                if ("4" == xnType || TextUtils.isEmpty(xnType) || AccountManager.isVipSku(AppInfo.skuCode)) {
                    QbankActionHelper.sendShareRequest(this@QbankHomeFragment, "SHARE_SOURCE_QBANK_HOME")
                } else {
                    hidenZxTip()
                    QbankActionHelper.sendConsultRequest("c_guide_login")
                }
            }
            R.id.qbank_home_iv_robot_zx -> {
                QbankActionHelper.sendConsultRequest("c_guide_login")
            }
            R.id.ll_zx_layout -> {
                hidenZxTip()
                QbankActionHelper.sendConsultRequest("c_guide_login")
            }
        }
    }


    private fun hidenZxTip() {
        ll_zx_layout.visibility = GONE
    }

    /**
     * Saved exam city for the current subject. The key includes AppInfo.subjectId, so each subject
     * keeps its own city.
     */
    fun getSelCity(): String {
        return SPUtils.getInstance("qbank-setting").getString("qbank_home_exam_city_" + AppInfo.subjectId)
    }

    /**
     * Fires the online requests, whose results reach the observers asynchronously. With no
     * connection, only the network-error fragment is shown. The refresh spinner is finished on
     * both paths.
     */
    fun requestData() {
        if (NetworkUtils.isConnected()) {
            qbankHomeViewModel.requestExamInfos(AppInfo.skuCode.toLong(), AppInfo.subjectId)
            qbankHomeViewModel.requestUserInfo(AppInfo.skuCode.toLong(), AppInfo.subjectId)
            // Cleared before the module request so that a VIP module from the previous subject
            // does not leave the flag set.
            isHaveVipPage = false
            qbankHomeViewModel.requestModelInfos(AppInfo.skuCode.toLong(), AppInfo.subjectId)
            val serverConfig = QbankServerConfig.getInstance(context)
            // The mock-plan state is fetched only when the toggle is enabled. Otherwise
            // ll_mock_layout keeps its layout default.
            if (serverConfig.isShowToggle()) {
                qbankHomeViewModel.getMockState(requireContext(), AppInfo.skuCode)
            }
            // Checks whether an integral VIP product exists. A non-null response is stored in
            // integralVipSkuEntity, which later sends VIP-locked grid taps to the redeem dialog,
            // and a boolean marking whether the integral shop exists is saved.
            IntegralAExportHelper.getInstance().getVipBySkuAndTime(1, object : IntegralExportCallback<IntegralVipSkuEntity> {
                override fun onSuccess(response: IntegralVipSkuEntity?) {
                    if (response != null) {
                        integralVipSkuEntity = response
                        SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", true)
                    } else {
                        SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", false)
                    }

                }

                override fun onError(throwable: Throwable?) {
                }

                override fun onException(errorCode: Int) {
                }

            })
        } else {
            childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().getInstance().setNetWorkListener(retryListener)).commit()
        }
        srl.finishRefresh()
    }

    /**专业分类列表数据 */
    private fun setSubjectListData(subjects: ArrayList<HomeSubjectEntity>?) {
        // Null or empty input drops the popup, so tapping the title does nothing. titlePullIv is
        // not hidden again here.
        if (subjects == null || subjects.size <= 0) {
            qbankSubjectPop = null
        } else {
            titlePullIv.visibility = VISIBLE

            // Marks the entry whose name matches AppInfo.subjectName. The last match wins, and -1
            // means no entry is marked. Example: names [A, B, C] with current subject B give index
            // 1.
            val titleList = subjects.size
            var index = -1
            for (i in 0 until titleList) {
                if (subjects[i].subName == AppInfo.subjectName) index = i
            }
            qbankSubjectPop = QbankSubjectListPopup(
                    requireContext(),
                    subjects,
                    index,
                    object : QbankSubjectListPopup.ItemClickListener {
                        // Switching subjects updates the title and the global AppInfo before
                        // requestData, because requestData reads AppInfo.subjectId to build its
                        // requests.
                        override fun onClick(position: Int) {
                            initSubjectTitle(subjects[position].subName)
                            AppInfo.subjectId = subjects[position].id
                            AppInfo.subjectName = subjects[position].subName
                            requestData()
                        }
                    }, object : QbankSubjectListPopup.DismissListener {
                // Reverses what the title click did: it fades the shadow out and animates the
                // arrow back.
                override fun onDismiss() {
                    shadowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.nqbank_home_pop_fade_out))
                    shadowView.visibility = GONE
                    qbankHomeViewModel.clickPull(titlePullIv, false)
                }
            }
            )
        }
    }

    /**
     * True when any module in the latest list has isVip == 2. Every path that loads modules resets
     * it to false first.
     */
    var isHaveVipPage: Boolean = false
    /**专项儿模块数据*/
    private fun setModelInfosData(modelInfoList: ArrayList<HomeModelInfoEntity>?) {
        // No modules: the grid is hidden and the frame shows the no-data fragment.
        if (modelInfoList == null || modelInfoList.size <= 0) {
            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = GONE
            childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNotDataFragment()).commit()
        } else {
            val modlelListEntity = ArrayList<HomeModelInfoEntity>()
            // Becomes true once any default module has taken the frame. Without one, the no-data
            // fragment fills it after the loop.
            var flag = false
            for (i in modelInfoList.indices) {
                val modelInfo = modelInfoList[i]
                // Example: a list with one module whose isVip is 2 sets the flag, whether that
                // module is default or not.
                if (modelInfo.isVip == 2) {
                    isHaveVipPage = true
                }
                //非默认模块按code筛选后放入网格
                if (modelInfo.isDefault != 1) {
                    // Non-default modules join the grid only when their code is in this list.
                    // Other codes are dropped silently.
                    if (modelInfo.code in listOf(8,21,2,3,5,20,1,12)) {
                        modlelListEntity.add(modelInfo)
                    }

                } else {
                    //默认模块显示在下方列表
                    if (NetworkUtils.isConnected()) {
                        // Every default-module fragment receives the no-data listener, so it can
                        // replace itself, plus whether the module is VIP-only.
                        val bundle = Bundle()
                        bundle.putParcelable("flistener", notDataListener)
                        bundle.putBoolean("model_vip_state", modelInfo.isVip == 2)
                        Log.e("homepagemodle",modelInfo.code.toString())
                        // Code 2 shows the chapter list, 8 the special list and 21 the new
                        // testing-points page. Any other default code falls back to the no-data
                        // fragment.
                        when (modelInfo.code) {
                            2 -> { //章节列表
                                childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankTestChapterFragment().getInstance(bundle)).commit()
                            }
                            8 -> {  //专项列表
                                var qbankPsListFragment = QbankSpecialListFragment()
                                childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, qbankPsListFragment.getInstance(bundle)).commit()
                            }
                            21->{
                                var newpointsFragment = QbankTestingPointsFragmentNew()
                                childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, newpointsFragment.getInstance(bundle)).commit()
                            }
                            else -> {
                                childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNotDataFragment()).commit()
                            }
                        }
                    } else {
                        // A default module with no connection shows the network-error fragment
                        // with retryListener.
                        childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNetWorkErrorFragment().getInstance().setNetWorkListener(retryListener)).commit()
                    }
                    // With several default modules, each one commits its own replace and the
                    // transactions run in order, so the last one stays. Example: default codes 2
                    // then 8 end with the special list shown.
                    flag = true
                }
            }
            if (!flag) childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNotDataFragment()).commit()
            // Four items per grid page. The safe calls skip the setup if rootView is gone.
            rootView?.findViewById<GridViewPager>(R.id.qbank_home_gv)
                    ?.setSinglePageNum(4)
                    ?.setGridItemClickListener(
                            object : GridViewPager.GridItemClickListener {
                                override fun click(pos: Int, position: Int, homeModelInfo: HomeModelInfoEntity) {

                                    // Login source tag by module code. Codes without a case here
                                    // keep "r_tiku".
                                    var action: String = "r_tiku"
                                    when (homeModelInfo.code) {
                                        8 -> action =
                                                "r_ztmkzczx_tikuregister"
                                        21 -> action =
                                                "r_ztmkzckd_tikuregister"
                                        2 -> action =
                                                "r_ztmkzczj_tikuregister"
                                        3 -> action =
                                                "r_ztmkzczt_tikuregister"
                                        5 -> action =
                                                "r_ztmkzcmn_tikuregister"
                                    }
                                    //未登陆
                                    if (!AccountManager.isLogin()) {
                                        QbankActionHelper.sendLoginRequest(action)
                                        return
                                    }
                                    //未开通,并且是Vip板块,弹框处理
                                    if (!UserInfo.userVip && homeModelInfo.isVip == 2) {//未开通会员并且当前模块是vip模块
                                        if (integralVipSkuEntity != null) {
                                            VipRedeemHelper.showIntegralRedeemDialog(context, childFragmentManager)
                                        } else {
                                            isVipDialogShow()
                                        }
                                        return
                                    }

                                    // One intent to QbankPSCListActivity is shared by codes 2, 8
                                    // and 21. Each adds its own "code" extra before it starts.
                                    val intent = Intent(context, QbankPSCListActivity::class.java)
                                    when (homeModelInfo.code) {
                                        //刷新首页
                                        1 -> QbankActionHelper.sendHomeRefresh()
                                        //跳转章节
                                        2 -> startActivity(intent.putExtra("code", 2))
                                        //跳转历史
                                        3 ->
                                            if (OnlineConfigAgent.getInstance().getConfig(context, "Pop_ups_test") == "true"
                                                    && QbankInitHelper.instance.qbankInitCallBack.isAppletShow()) {
                                                // When the "Pop_ups_test" config is "true" and the
                                                // host shows the applet, history is replaced by an
                                                // applet event on EventBus.
                                                EventBus.getDefault().post(QbankZTToAppletEvent())
                                            } else {
                                                startActivity(Intent(context, QbankHistoryActivity::class.java))
                                            }
                                        //跳转模拟考试
                                        5 -> startActivity(Intent(context, QbankBetActivity::class.java))
                                        //跳转专项
                                        8 -> startActivity(intent.putExtra("code", 8))
                                        12 -> startActivity(Intent(context, QbankFastTrainActivity::class.java))
                                        20 -> startActivity(Intent(context, QbankTopicTrainingActivity::class.java))
                                        // Module 21 opens the list with code 10 rather than its
                                        // own code.
                                        21->startActivity(intent.putExtra("code", 10))
                                    }
                                }
                            }
                    )
                    ?.setGridItemLongClickListener(ModelItemListener())
                    ?.init(modlelListEntity)
            // The grid is shown only after init has received the filtered list.
            rootView!!.findViewById<GridViewPager>(R.id.qbank_home_gv).visibility = VISIBLE
            //缓存考试模块(离线缓存)
            SPUtils.getInstance("qbank-setting").put("qbank_home_moodel_infos_" + AppInfo.skuCode + "_" + AppInfo.subjectId, Gson().toJson(modelInfoList))
        }
    }

    /**
     * Long-press handler that does nothing, given to the grid so that long presses have no effect.
     */
    class ModelItemListener : GridViewPager.GridItemLongClickListener {
        override fun onGridItemLongClick(pos: Int, position: Int, homeModelInfo: HomeModelInfoEntity) {
            //长按不做处理
        }
    }


    /**个人信息(练习量、正确率)*/
    private val requestUserInfoObserver = object : Observer<HomeUserInfoEntity> {
        // A null payload shows 0 and 0%. The display strings are cached exactly as shown, so the
        // offline screen reproduces them without re-formatting.
        override fun onChanged(t: HomeUserInfoEntity?) {
            rootView!!.findViewById<TextView>(R.id.qbank_home_topic_quantity_tv).text = "${t?.doTitleCount ?: 0}"
            rootView!!.findViewById<TextView>(R.id.qbank_home_accuracy_tv).text = if (t == null) "0%" else "${ViewStatusUtils.formatPercent(t.accuracy)}%"
            //缓存刷题数量，正确率（离线模式使用）
            SPUtils.getInstance("qbank-setting").put("qbank_home_user_topic_quantity_" + AppInfo.skuCode + "_" + AppInfo.subjectId, "${t?.doTitleCount ?: 0}")
            SPUtils.getInstance("qbank-setting").put("qbank_home_user_accuracy_" + AppInfo.skuCode + "_" + AppInfo.subjectId, if (t == null) "0%" else "${ViewStatusUtils.formatPercent(t.accuracy)}%")
        }
    }
    /** 首页城市预计考试时间*/
    private val requestExamInfosObserver = object : Observer<ArrayList<HomeExamInfosEntity>> {
        // Only the first exam entry is used. A null or empty list gives null, which draws dash
        // placeholders.
        override fun onChanged(t: ArrayList<HomeExamInfosEntity>?) {
            setExamData(t?.firstOrNull())
        }
    }


    /**
     * 蜂考宝维护内容
     */
    private val requestMaintainObserver = object : Observer<String> {
        // maintainView is shown on every emission. The text row appears only when text came with
        // it, and null hides the row.
        override fun onChanged(t: String?) {
            maintainView.visibility = VISIBLE
            if (t == null) {
                maintainLl.visibility = GONE
            } else {
                maintainLl.visibility = VISIBLE
                maintainTime.text = t
            }
        }
    }

    /**
     * 考点更新通知
     */

    private val requestPointsUpdateObserver = object : Observer<HomePointsUpdateEntity> {
        override fun onChanged(t: HomePointsUpdateEntity?) {
            // The points-update dialog opens only when isAlert equals 1. Other values and null are
            // ignored.
            if (t != null && t.isAlert == 1) {
                pointsUpdateShow(t.details)
            }
        }
    }


    /**
     * 首页考试模块数据变更监听
     */
    private val requestModelInfosObserver = object : Observer<ArrayList<HomeModelInfoEntity>> {
        // Every emission rebuilds the grid and the frame fragment from scratch.
        override fun onChanged(t: ArrayList<HomeModelInfoEntity>?) {
            setModelInfosData(t)

        }
    }

    /**
     * 模考计划入口显示状态
     */
    private val qbankMockStateObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // The !! means this LiveData must not emit null. true shows the mock-plan area and
            // false hides it.
            if (t!!) {
                ll_mock_layout.visibility = VISIBLE
            } else {
                ll_mock_layout.visibility = GONE
            }
        }
    }

    /**
     * Implements Parcelable only so it fits into the Bundle built in setModelInfosData.
     * writeToParcel writes no fields.
     */
    private val notDataListener = object : QbankHomeNotDataListener {
        override fun noData() {
            // Called by a child fragment that finds it has nothing to show. It replaces that child
            // with the no-data fragment.
            childFragmentManager.beginTransaction().replace(R.id.qbank_home_frame, QbankNotDataFragment()).commit()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }
    /**
     * Handed to every network-error fragment this class creates. A retry refreshes the banner and
     * reruns requestData, which shows the error fragment again if the connection is still down.
     */
    private val retryListener = object : QbankNetWorkRetryListener {
        override fun onRetry() {
            refreshBanner()
            requestData()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }
    /**
     * Non-cancelable VIP notice with a close button. Its single button starts a VIP consultation
     * only when AppInfo.skuZxStatus is true, and otherwise shows a toast.
     */
    fun isVipDialogShow() {
        QbankCommonDialog(requireContext())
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

    //考点更新通知弹窗
    fun pointsUpdateShow(content: String) {
        // Non-cancelable notice with the server-supplied text and one acknowledge button, whose
        // listener does nothing.
        QbankCommonDialog(requireContext())
                .setContent(content)
                .setBottomType(0)
                .onCancelable(false)
                .setTitle("通 知")
                .setBottomText("我知道了")
                .onClickListener(PointsUpdateClickListener()).show()
    }

    class PointsUpdateClickListener : QbankCommonDialog.SingleClickListener {
        override fun onClick() {
        }
    }


    /**
     * The banner area is taken from the host callback on each call, so a host change is picked up
     * on the next refresh.
     */
    fun refreshBanner() {
        qbank_home_banner.fetchBannerData(displayArea = QbankInitHelper.instance.qbankInitCallBack.getBannerType())
    }



    /**
     * Last integral VIP product returned by requestData. Any non-null value switches VIP-locked
     * grid taps to the redeem dialog.
     */
    var integralVipSkuEntity: IntegralVipSkuEntity? = null


    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration. Removing it at the end keeps the same event from firing again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeHomePageState(vo: QbankHomePageStateChangeEventVo) {
        when (vo.type) {
            1 -> {
                // Type 1 is a full reload after an outside change of sku or subject: title,
                // subject list, banner, home data, VIP state, consult icon and robot.
                initSubjectTitle(AppInfo.subjectName)
                qbankHomeViewModel.requestSubjectList(AppInfo.skuCode.toLong(),false)
                refreshBanner()
                requestData()
                refreshVip()
                initZixun()
                initRobot()
            }
            2 -> {
                // fling(0) stops a fling that is still running, so smoothScrollTo is not
                // overridden by leftover momentum.
                sv.fling(0)//防止fling出现
                sv.smoothScrollTo(0, 0)
                scrollTopState = false
            }
            3 -> {
                //咨询提示显示状态
                val serverConfig = QbankServerConfig.getInstance(context)
                if (serverConfig.isShowZixun()) {
                    xnType = OnlineConfigAgent.getInstance().getConfig(context, "learning_consultant")
                    // Type 3 shows the tip strip only for the consultant values "1" and "2". It
                    // does nothing when the server config hides consultation.
                    if ("1" == xnType || "2" == xnType) {
                        ll_zx_layout.visibility = VISIBLE
                    } else {
                        ll_zx_layout.visibility = GONE
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(vo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVip(vo: RefreshVipEvent) {
        Log.e("refreshVip","接收到EventBus")
        isRefreshVip = true
        initZixun()
        initRobot()
    }

    /**
     * Draws the countdown. Type 1 shows months from a 2-character ext, and any other type shows
     * days from a 3-character ext. "-1" and "-2" then override with dashes, and null gives dashes
     * too. Example: type 2 with ext "045" gives cells 0, 4, 5 and the unit for days.
     */
    fun setExamData(data: HomeExamInfosEntity?) {
        day1.visibility = VISIBLE
        day2.visibility = VISIBLE
        day3.visibility = VISIBLE
        daytv2.visibility = VISIBLE
        // Visibilities are reset at the start of every call because "000" and "-2" hide parts of
        // the block, and a later call has to bring them back.
        rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = VISIBLE
        if (data != null) {
            daytv1.text = if (data.type == 1) "预计开考" else "考试倒计时"
            daytv2.text = if (data.type == 1) if (!data.isNextYear) "月" else "月 (次年)" else "天"
            if (data.type == 1) {
                // An ext of any other length leaves the previous digits in place, and only the
                // labels change.
                if (data.ext.length == 2) {
                    day1.text = data.ext.substring(0, 1)
                    day2.text = data.ext.substring(1, 2)
                    day3.visibility = GONE
                }
            } else {
                // "000" means the exam is today: the label becomes a congratulation message, and
                // all digit cells and the unit are hidden.
                if (data.ext == "000") {
                    daytv1.text = "今日考试，祝对啊学员旗开得胜！"
                    day1.visibility = GONE
                    day2.visibility = GONE
                    day3.visibility = GONE
                    daytv2.visibility = GONE
                } else if (data.ext.length == 3) {
                    day1.text = data.ext.substring(0, 1)
                    day2.text = data.ext.substring(1, 2)
                    day3.text = data.ext.substring(2, 3)
                }
            }
            when {
                // Checked after the type branches. Example: type 1 with ext "-1" first writes "-"
                // and "1" and hides day3, then this branch turns all three cells into dashes and
                // shows day3 again.
                data.ext == "-1" -> {
                    daytv1.text = "考试倒计时"
                    daytv2.text = "天"
                    day1.text = "-"
                    day2.text = "-"
                    day3.text = "-"
                    day3.visibility = VISIBLE
                }
                data.ext == "-2" -> {
                    daytv1.text = "考试倒计时"
                    daytv2.text = "天"
                    day1.text = "-"
                    day2.text = "-"
                    day3.text = "-"
                    day3.visibility = VISIBLE
                    // "-2" also hides the whole countdown block, and it stays hidden until the
                    // next call to setExamData.
                    rootView!!.findViewById<LinearLayout>(R.id.qbank_home_exam_count_down_ll).visibility = GONE
                }
            }
        } else {
            daytv1.text = "考试倒计时"
            daytv2.text = "天"
            day1.text = "-"
            day2.text = "-"
            day3.text = "-"
            day3.visibility = VISIBLE
        }
    }

    /**
     * true once the content has been scrolled below the top. The type-2 home event sets it back to
     * false after scrolling up.
     */
    var scrollTopState: Boolean = false

}
