/*
 * Shows one forum topic: a web view loads the topic's page, and a native bottom bar over it offers
 * reply, praise, collect, share, gift and join actions. The companion launch helpers pack the
 * topic id, type name, exercise id and number, first picture URL, source and activity status into
 * an Intent, and handleView reads them back and wires the web view clients, the supportJs bridge
 * and the refresh layout. When a topic link reaches progress 100, getStatuBar asks the page for
 * reply page 1 and asks the presenter for the detail data. Its callback fills
 * mTopicDetailAllContent and redraws the bar. Until then the reply, share, praise, collect and
 * join handlers stop early.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback

import com.badoo.mobile.util.WeakHandler
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.TopicReplyCache
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.guide.ReplyGuideComponent
import com.evdanix.duiba.luntan.http.ForumHttpApi
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.TopicLinkUtil
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailObject
import com.evdanix.duiba.luntan.topicdetail.precenter.TopicDetailPrecenter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.util.HtmlStripper
import com.evdanix.duiba.luntan.util.TopicNumberUtil
import com.evdanix.duiba.luntan.voiceplay.Voiceplayconst
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.SystemUtils
import com.evdanix.frame.UserInfoHelper
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.share.ShareUtils
import com.evdanix.onlineconfig.api.OnlineConfigAgent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import com.blog.www.guideview.GuideBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *帖子详情页
 */
class TopicDetailActivity : BaseActivity(),ScrollListennerWebView.ScrollListener, TopicDetailView {

    /**
     * Holds the Intent keys and request/result codes that other screens read through getters, plus
     * a lesson number that lives in the class rather than in one instance.
     */
    companion object {

        /**
         * Kept in the companion, so it outlives any single instance of this screen; onStop sets it
         * back to 0 once the activity is finishing.
         */
        private var S_LAST_DIAN_TAI_LESSON_NUM = 0 //上一次电台播放的节数

        fun getLastDianTaiLessonNum(): Int {
            return S_LAST_DIAN_TAI_LESSON_NUM
        }

        fun setLastDianTaiLessonNum(lastDianTaiLessonNum: Int) {
            S_LAST_DIAN_TAI_LESSON_NUM = lastDianTaiLessonNum
        }

        private var mFrom = -1

        /**
         * Passed as the source value by launchTopicForReply; showGuideView compares mFrom with it
         * to click the reply control automatically one time.
         */
        private var TO_REPLY = 101

        fun getToReply(): Int {
            return TO_REPLY
        }

        /**
         * Extra keys: startTopicDetailIntent writes through these getters and handleView reads the
         * same fields, so writer and reader always use one key.
         */
        private var TOPIC_ID = "topicId"

        fun getTopicIdKey(): String {
            return TOPIC_ID
        }

        private var TOPIC_TYPE_NAME = "topicTypeName"

        fun getTopicTypeNameKey(): String {
            return TOPIC_TYPE_NAME
        }

        private var TOPIC_EXE_TI_ID = "topicExeTiId"

        fun getTopicExeTiIdKey(): String {
            return TOPIC_EXE_TI_ID
        }

        private var TOPIC_EXE_TI_NO = "topicExeTiNo"

        fun getTopicExeTiNoKey(): String {
            return TOPIC_EXE_TI_NO
        }

        /**
         * Defaults for launches not tied to an exercise; isLiaoYiLiaoTopic treats only an id above
         * 0 as the exercise case, so -1 keeps the normal topic path.
         */
        private var TOPIC_EXE_TI_ID_DEFAULT = -1L
        private var TOPIC_EXE_TI_NO_DEFAULT = 1

        fun getTopicExeTiIdDefault(): Long {
            return TOPIC_EXE_TI_ID_DEFAULT
        }

        fun getTopicExeTiNoDefault(): Int {
            return TOPIC_EXE_TI_NO_DEFAULT
        }

        private var TOPIC_FIRST_URL = "topicFirstPicUrl"

        fun getTopicFirstUrlKey(): String {
            return TOPIC_FIRST_URL
        }

        private var SOURCE_FROM = "from"//来源

        fun getSourceFromKey(): String {
            return SOURCE_FROM
        }

        private var ACTIVITY_STATUS = "activity_status"//活动状态

        fun getActivityStatusKey(): String {
            return ACTIVITY_STATUS
        }

        /**
         * onActivityResult counts a reply only when the result code equals this value and the
         * request code equals REPLY_SUCCESS_REQUEST_CODE; either mismatch is ignored.
         */
        private var REPLY_SUCCESS_RESULT_CODE = 1002// 回复成功跳转 ReplyTopicActivity的resultCode

        fun getReplySuccessResultCode(): Int {
            return REPLY_SUCCESS_RESULT_CODE
        }

        private var REPLY_SUCCESS_REQUEST_CODE = 1003// 跳转 ReplyTopicActivity的requestCode

        fun getReplySuccessRequestCode(): Int {
            return REPLY_SUCCESS_REQUEST_CODE
        }

        /**
         * 默认没有图片
         */
        fun launchTopic(context: Context?, topicId: Long,
                        topicTypeName: String? = "") {
            // Goes through launchTopicWithSource with an empty picture URL, so a share from this
            // screen falls back to the default share icon, and source and status stay at -1.
            launchTopicWithSource(context, topicId, topicTypeName, "")
        }

        /**
         * 以 from = TO_REPLY 打开详情页，显示完引导后会自动点开回复
         */
        fun launchTopicForReply(context: Context?, topicId: Long,
                                topicType: String?) {
            // Source TO_REPLY makes showGuideView click the reply control once, but only when the
            // guide was already seen; activity status -1 keeps the join button hidden until a real
            // status is set.
            startTopicDetailIntent(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicType, "", TO_REPLY, -1)
        }

        /**
         * from 默认为 -1
         */
        fun launchTopicWithSource(context: Context?, topicId: Long,
                                  topicType: String?, topicFirstPicUrl: String?) {
            // Only the type name and picture URL come from the caller; exercise values, source and
            // activity status all take their defaults.
            startTopicDetailIntent(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicType, topicFirstPicUrl, -1, -1)
        }

        fun launchTopicWithFrom(context: Context?, topicId: Long, topicType: String?, from: Int,
                                topicFirstPicUrl: String?) {
            // Returns quietly for a null context, the same as startTopicDetailIntent does.
            if (context == null) return
            startTopicDetailIntent(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicType, topicFirstPicUrl, from, -1)
        }

        fun launchTopicWithNo(context: Context?, topicId: Long, topicType: String?,
                              topicFirstPicUrl: String?, exTiNo: Int) {
            if (context == null) return
            startTopicDetailIntent(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicType, topicFirstPicUrl, TOPIC_EXE_TI_NO_DEFAULT, exTiNo)
        }

        /**
         * 打开帖子详情；类型、首图与活动状态可不给
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, topicId: Long, topicTypeName: String? = "", topicFirstPicUrl: String? = "",
                  activityStatus: Int = -1) {
            // @JvmOverloads gives Java callers overloads that drop the trailing defaulted
            // parameters one by one, down to context and topicId alone.
            startTopicDetailIntent(context, topicId, TOPIC_EXE_TI_ID_DEFAULT, TOPIC_EXE_TI_NO_DEFAULT, topicTypeName,
                    topicFirstPicUrl, -1, activityStatus)
        }

        /**
         * 打开帖子详情并点开回复
         */
        fun startForComment(context: Context?, topicId: Long, topicTypeName: String?) {
            launchTopicForReply(context, topicId, topicTypeName)
        }

        /**
         * Every launch helper ends here; a null context means no Intent is built and nothing is
         * started, rather than an exception.
         */
        fun startTopicDetailIntent(context: Context?, topicId: Long, exeTiId: Long, exeTiNo: Int, topicTypeName: String?,
                                   topicFirstUrl: String?, sourceFrom: Int, activityStatus: Int) {
            if (context == null) return
            val intent = Intent(context, TopicDetailActivity::class.java)
            // Without FLAG_ACTIVITY_NEW_TASK, startActivity from an application or service context
            // is rejected by the platform.
            if (context !is Activity) {//不是从 Activity 启动时需要新建任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Each extra is always written, even empty or -1 values, so handleView's defaults only
            // apply when another caller builds the Intent itself.
            intent.putExtra(getTopicIdKey(), topicId)
            intent.putExtra(getTopicTypeNameKey(), topicTypeName)
            intent.putExtra(getTopicExeTiIdKey(), exeTiId)
            intent.putExtra(getTopicExeTiNoKey(), exeTiNo)
            intent.putExtra(getTopicFirstUrlKey(), topicFirstUrl)
            intent.putExtra(getSourceFromKey(), sourceFrom)
            intent.putExtra(getActivityStatusKey(), activityStatus)
            context.startActivity(intent)
        }
    }

    var isClickGoToDianTaiPlayPage: Boolean = false

    var mLoadFailLink: String? = null

    /**
     * Guards getStatuBar so the reply request and the detail fetch run once per page load;
     * reLoadWapPage sets it back to false so the next progress 100 on a topic link starts them
     * again.
     */
    var mAleadyTopicLinkFirstLoadProgress100Url: Boolean = false//一个topic生命周期首次加载完成

    /**
     * Frame animation taken from loading_imgv's background; initUI creates it once, and progress
     * 100 or a refresh stops it.
     */
    var mAniDraw: AnimationDrawable? = null

    /**
     * While true, onScrollChanged and onPageTop return at once, so scrolling changes neither the
     * reply control nor the slide animation; set through setPositiveSequenceInReverseIng.
     */
    private var mPpositiveSequenceInReverseIng: Boolean = false

    /**
     * Null until the presenter callback or onTopicDetailJsAllContentComplete stores it;
     * clickZanSuccess, clickCollectSuccess and onActivityResult edit its string fields in place so
     * later clicks read the new state.
     */
    var mTopicDetailAllContent: TopicDetailAllContent? = null//帖子的Object

    var mTopicTypeName: String? = null

    /**
     * Slides lt_activity_topic_detail_xn_sdv along X from 0 to half its layout width, computed
     * with Int division; e.g. width 121 px gives 60 px. Built only when the user is not
     * USER_IS_SKUVIP; onloginSuccessEvent rebuilds or drops it.
     */
    var mXiaoNengObjectAnimator: ObjectAnimator? = null//小能动画

    /**
     * Lets a forward scroll start the slide once and onPageTop reverse it once, instead of
     * restarting it on every scroll event.
     */
    var mXiaoNengObjectAnimatorStarted: Boolean = false //小能动画是否触发

    /**
     * Only the first showGuideView call acts; every reload that ends in
     * onTopicDetailJsAllContentComplete with replyStatus "1" posts showGuideView again.
     */
    var showGuideViewCallNum: Int = 0//showGuideView 的调用次数

    var topicDetailWebViewJsInterface: TopicDetailWebViewJsInterface? = null

    /**
     * Starts at 20; the init block below hands 20 to toIntNoException as the fallback when reading
     * the online config value.
     */
    var mDismissLoaddingInTheWebViewProgress = 20

    /**
     * Kept by the DelegatesExt.preference delegate under the key alreadyshowGuideView with default
     * false; showGuideView sets it after showing the guide, and onCreate checks it before styling
     * the title bar.
     */
    var alreadyshowGuideView: Boolean by DelegatesExt.preference(this, "alreadyshowGuideView", false)


    /**
     * Runs during construction, before onCreate, so it reads config with
     * ApplicationHelper.mAppContext rather than this activity; the local value shadows the
     * property, hence the this. prefix.
     */
    init {
        val mDismissLoaddingInTheWebViewProgress = OnlineConfigAgent.getInstance().getConfigParams(ApplicationHelper.mAppContext, "dismissLoaddingInTheWebViewProgress")
        this.mDismissLoaddingInTheWebViewProgress = mDismissLoaddingInTheWebViewProgress.toIntNoException(this.mDismissLoaddingInTheWebViewProgress)
    }

    /**
     * -1 until handleView reads the Intent; URLs, presenter calls, EventBus posts and the reply
     * cache key all use it.
     */
    var mTopicId: Long = -1
    /**
     * Above 0 only for exercise launches; that switches the page URL, the reply screen and the
     * detail fetch to the LiaoYiLiao variants.
     */
    var mTopicExeTiId: Long = TOPIC_EXE_TI_ID_DEFAULT
    var mTopicExeTiNo: Int = TOPIC_EXE_TI_NO_DEFAULT

    /**
     * 首次拿到的帖子详情页地址
     */
    var mFirstTopicDetailWapPageUrl: String = ""

    /**
     * Carries the 1500 ms reply retry and is handed to the JS bridge; onStop clears its queue when
     * finishing, so no delayed retry runs against the destroyed web view.
     */
    val mainThreadWeakHandler = WeakHandler()

    /**
     * Source value from the Intent; showGuideView sets it back to -1 after the automatic click so
     * that click happens only once.
     */
    var mFrom = -1
    var mtopicFirstPicUrl: String? = ""
    /**
     * -1 means no status, which makes updata_lt_activity_topic_detail_join_huodong_tv hide the
     * join button; later set from the detail data or updateStatus.
     */
    var activityStatus = -1// 活动状态：0：未开始 1：活动中 2：已结束 3：已参与

    override fun setLayoutRes(): Int {
        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(0, 0L))
        return R.layout.lt_activity_topic_detail
    }

    /**
     * Built during construction with this activity as its TopicDetailView; every presenter call
     * below goes through it.
     */
    var mTopicDetailPrecenter: TopicDetailPrecenter? = TopicDetailPrecenter(this)

    /**
     * The hardware-acceleration flag is set before super.onCreate so it is on the window before
     * content is set. Build.VERSION.SDK is the API level as text, e.g. "28" parses to 28; a parse
     * failure is swallowed and only skips the flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val version = Build.VERSION.SDK// 安卓版本的版本号
            if (Integer.parseInt(version) >= 11) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // After the process is recreated, restores the shared play id, URL and name that
        // onSaveInstanceState wrote; missing keys fall back to "-1", "-1" and the default name.
        if (savedInstanceState != null) {
            Voiceplayconst.PLAYING_ID = savedInstanceState.getString("playId") ?: "-1"
            Voiceplayconst.PLAYING_URL = savedInstanceState.getString("playUrl") ?: "-1"
            Voiceplayconst.PLAYING_NAME = savedInstanceState.getString("playname") ?: "电台播放"
        }
        // Appends the app suffix to the web view's user agent before any page URL is loaded.
        setUserAnget()
        // mImmersionBar comes from the base class and may be null; the white status bar with dark
        // font is applied only once the guide has been seen before.
        if (mImmersionBar != null && alreadyshowGuideView) {
            mImmersionBar!!.transparentBar().titleBar(this.findViewById<View>(R.id.lt_topic_detail_titlle_toolbar)).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        }
    }

    /**
     * Resumes the web view before the base resume and syncs the login cookie on every return, so a
     * login done on another screen reaches the page's next load.
     */
    override fun onResume() {
        if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).onResume()
        }

        //同步cookies
        syncCookie()

        super.onResume()

    }

    /**
     * Pauses the web view, then calls the page's detailDiantaiAudioStopClickJs so page audio stops
     * while the screen is hidden. evaluateJavascript exists from KitKat; older versions run the
     * same script through a javascript: URL.
     */
    override fun onPause() {
        if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).onPause()
        }
        //停止播放网页正在播放的音频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
                findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).evaluateJavascript("javascript:detailDiantaiAudioStopClickJs()", ValueCallback<String> { })
            }
        } else {
            if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
                findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl("javascript:detailDiantaiAudioStopClickJs()")
            }
        }
        super.onPause()
    }


    /**
     * Teardown runs only when finishing, so a screen merely covered by another keeps its page. The
     * handler is cleared first so the delayed reply retry cannot reach the web view after
     * destroyWebView.
     */
    override fun onStop() {
        super.onStop()
        if (this.isFinishing) {
            this@TopicDetailActivity.mainThreadWeakHandler.removeCallbacksAndMessages(null)
            destroyWebView(findViewById<View>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) as WebView)
            // Posts the view count for this topic, e.g. viewNum "12" posts 12; with no detail data
            // it posts 0.
            EventBus.getDefault().post(EventBusViewSuccess(mTopicDetailAllContent?.viewNum?.toIntNoException() ?: 0, mTopicId))
            if (this.mXiaoNengObjectAnimator != null) {
                this.mXiaoNengObjectAnimator!!.cancel()
            }
            S_LAST_DIAN_TAI_LESSON_NUM = 0
        }

    }

    /**
     * 释放 webview，只在主线程执行
     */
    fun destroyWebView(m: WebView) {
        if (Looper.myLooper() != Looper.getMainLooper()) return
        // about:blank is loaded first so the page's scripts and media stop before stopLoading. The
        // view is then removed from its parent before destroy, because a web view should not be
        // destroyed while still attached to the view tree.
        m.loadUrl("about:blank")
        m.stopLoading()
        if (m.handler!= null) {
            m.handler.removeCallbacksAndMessages(null)
        }
        m.removeAllViews()
        val parent = m.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(m)
        }
        // Dropping the clients and tag releases the anonymous client objects, which reference this
        // activity.
        m.webChromeClient = null
        m.webViewClient = null
        m.tag = null
        m.clearHistory()
        m.destroy()
    }

    /**
     * Finishes directly, so a back press never steps back through the web view's history.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Dispatches by comparing the clicked view with a fresh findViewById for each control in
     * order; the first match wins. The ViewClickUtils.clicks registrations in handleView and
     * onTopicDetailJsAllContentComplete route clicks here through getViewClickLister.
     */
    override fun click(view: View) {
        if (view == findViewById<View>(R.id.lt_topic_detail_tool_bar_back_itv)) {
            onBackPressed()
        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv)) {
            val intent = Intent()
            intent.action = packageName + ".topicdetail.collect.information.open.xiaoneng"
            intent.setPackage(packageName)
            sendBroadcast(intent)
        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_reply_count_tv)) {
            // replyStatus "1" is the only value that allows comments; null detail data also counts
            // as not allowed, so the toast shows until the data arrives.
            if (mTopicDetailAllContent?.replyStatus != "1") {
                showToast(getString(R.string.lt_click_comment_not_ban_toast))
                return
            }
            // A user id of 0 or less counts as logged out; a broadcast asks the app to show its
            // login dialog with this tag instead of opening the reply screen.
            if (UserInfoHelper.getUserId() <= 0) {
                LunTanBroadCastHelper().sendBroadShowLoginDialog(applicationContext, "r_plzc_bbsregister")
                return;
            }

            // Exercise topics open the everyday variant, which also carries mTopicExeTiNo and
            // mTopicExeTiId; both paths use REPLY_SUCCESS_REQUEST_CODE so onActivityResult can
            // react to a successful reply.
            val isSpecial = getIsSpecialTopic(getTopicTypeName())
            if (!isLiaoYiLiaoTopic()) {
                ReplyTopicActivity.launch(this@TopicDetailActivity, 3, isSpecial, REPLY_SUCCESS_REQUEST_CODE, mTopicId, ForumHttpApi.HTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT)
                // Fades the reply screen in; 0 leaves this screen with no exit animation.
                overridePendingTransition(R.anim.abc_fade_in, 0)
            } else {
                ReplyTopicActivity.launchEveryDay(this@TopicDetailActivity, 3, isSpecial, REPLY_SUCCESS_REQUEST_CODE, mTopicId, ForumHttpApi.HTTP_ACTION_TOPIC_REPLY_FIRID_DEFAULT, mTopicExeTiNo, mTopicExeTiId)
                overridePendingTransition(R.anim.abc_fade_in, 0)
            }
        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_share_layout)) {
            // Sharing switched off by ShareHelper shows a toast and stops before any share data is
            // built.
            if (!ShareHelper.IS_NEAD_SHARE) {
                ToastUtils.showToast(applicationContext, R.string.lt_no_share_toast)
                return
            }

            // A share needs a title; before the detail data arrives, or with an empty title, the
            // click only logs.
            val topicTitle = mTopicDetailAllContent?.title
            if (topicTitle.isNullOrEmpty()) {
                Log.e("TopicDetailActivity", "click 分享 topicTitle 为空")
                return
            }
            // Body text is the HTML content stripped to plain text and cut to its start when
            // longer than 500 characters; null when there is no detail data or content.
            val topicSubject =
                    if (mTopicDetailAllContent == null || mTopicDetailAllContent?.topicContent == null) null else {
                        val result = HtmlStripper().stripHtml(mTopicDetailAllContent?.topicContent)
                        if (result.length > 500) {
                            result.substring(0, 499)
                        } else {
                            result
                        }
                    }

            // Special and general topics have different share pages; both get the device id, sku
            // id and app type.
            val topicShareWapUrl: String
            if (getIsSpecialTopic(getTopicTypeName())) {
                topicShareWapUrl = ForumHttpServer.specialTopicWapUrl(mTopicId, SystemUtils.getDeviceId(), FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt(), 1, 1, AppEnvironment.getAppType())
            } else {
                topicShareWapUrl = ForumHttpServer.generalTopicWapUrl(mTopicId, SystemUtils.getDeviceId(), FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt(), 1, 1, AppEnvironment.getAppType())
            }
            val topicShareContentCustomizeCallback = ShareContentCustomizeCallback { platform, paramsToShare ->
                // titleUrl QQ和QQ空间跳转链接
                paramsToShare.titleUrl = paramsToShare.url
            }
            // Completes the first picture path from the launch Intent into a full URL; the picture
            // never comes from the detail data.
            val topicSharePicUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(mtopicFirstPicUrl)
            // On success, general topics record the share through the presenter with the user id,
            // or 0 when logged out; special topics skip recording, and errors are ignored.
            val shareCallback = object : ShareUtils.ShareCallback {
                override fun shareSdkBackOnComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    //特殊帖不用请求分享记录接口
                    if (!getIsSpecialTopic(getTopicTypeName()))
                        mTopicDetailPrecenter?.shareSuccessAndRecord(mTopicId, (if (UserInfoHelper.getUserId() > 0) UserHelper.USERID else 0L).toString(), 1)
                }

                override fun shareSdkBackOnError() {
                }
            }
            //gif 图或没有图时用默认分享图标
            if (!TextUtils.isEmpty(topicSharePicUrl) && !topicSharePicUrl!!.endsWith(".gif")) {
                ShareUtils.share(applicationContext, topicTitle, topicSubject, topicShareWapUrl, topicSharePicUrl, shareCallback, topicShareContentCustomizeCallback)
                return
            }
            ShareUtils.share(applicationContext, topicTitle, topicSubject, topicShareWapUrl, R.drawable.bang_share_icon, shareCallback, topicShareContentCustomizeCallback)

        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_praise_layout)) {
            // The current praise state and count are read from the detail data and handed to the
            // presenter; the detail data itself changes only in clickZanSuccess.
            mTopicDetailAllContent?.let {
                val isPraiseWithIsPraise = TopicDetailObject.isPraiseWithIsPraise(it.isPraise.toIntNoException())
                mTopicDetailPrecenter!!.click_lt_activity_topic_detail_praise_layout(isPraiseWithIsPraise, it.upNum.toIntNoException())
            }


        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_collect_layout)) {
            // Collecting needs a login; praising above has no such check here.
            if (UserInfoHelper.getUserId() <= 0) {
                LunTanBroadCastHelper().sendBroadShowLoginDialog(applicationContext, "r_szzc_bbsregister")
                return;
            }

            mTopicDetailAllContent?.let {
                val isCollect = TopicDetailObject.isCollectWithIsCollect(it.isCollect.toIntNoException())
                mTopicDetailPrecenter!!.click_lt_activity_topic_detail_collect_layout(isCollect)
            }
        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_dashang_layout)) {
            // Logged out opens the login dialog, no network shows a toast, otherwise the gift
            // sheet opens for this topic; a later GiftGivingSuccessEvent reloads the page.
            if (UserInfoHelper.getUserId() <= 0) {
                LunTanBroadCastHelper().sendBroadShowLoginDialog(applicationContext)
                return;
            } else if (!NetworkUtils2.isNetworkAvailable(getApplicationContext())) {
                ToastUtils.showToast(applicationContext, R.string.net_error)
            } else {
                GiftGivingBottomSheetDialog(this, mTopicId).show()
            }

        } else if (view == findViewById<View>(R.id.lt_activity_topic_detail_join_huodong_tv)) {
            // Joining needs a login; the current join state parsed from the detail data goes to
            // the presenter.
            if (UserInfoHelper.getUserId() <= 0) {
                LunTanBroadCastHelper().sendBroadShowLoginDialog(applicationContext)
                return;
            }

            mTopicDetailAllContent?.let {
                val isJoin = TopicSpecial.isJoinWithIsJoin(it.isJoin.toIntNoException())
                mTopicDetailPrecenter!!.click_lt_activity_topic_detail_join_huodong_tv(isJoin)
            }
        }
    }

    /**
     * Reads the launch extras and wires the web view; business and getTopicUrl rely on
     * mTopicTypeName, mTopicId and mTopicExeTiId set here.
     */
    override fun handleView() {
        // VIP users get no slide animator here, so the scroll callbacks find null and skip it.
        if (!UserHelper.USER_IS_SKUVIP) {
            mXiaoNengObjectAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).getLayoutParams().width / 2).toFloat())
        }

        mTopicTypeName = intent.getStringExtra(TOPIC_TYPE_NAME)
        mTopicId = intent.getLongExtra(TOPIC_ID, -1)
        mTopicExeTiId = intent.getLongExtra(TOPIC_EXE_TI_ID, TOPIC_EXE_TI_ID_DEFAULT)
        // Default 1 matches TOPIC_EXE_TI_NO_DEFAULT.
        mTopicExeTiNo = intent.getIntExtra(TOPIC_EXE_TI_NO, 1)
        mFrom = intent.getIntExtra(SOURCE_FROM, -1)
        mtopicFirstPicUrl = intent.getStringExtra(TOPIC_FIRST_URL)
        activityStatus = intent.getIntExtra(ACTIVITY_STATUS, -1)

        // Called before getTopicReplyCache is used, and its return value is not kept. The reply
        // map registered for this topic id is empty, so later lookups always find one.
        TopicReplyCache.getInstance()
        if (TopicReplyCache.getTopicReplyCache().get(mTopicId) == null) {
            val slaveReplyCache: ArrayMap<Long, String> = ArrayMap()
            TopicReplyCache.getTopicReplyCache().put(mTopicId, slaveReplyCache);
        }


        ViewClickUtils.clicks(findViewById<IconFontTextView>(R.id.lt_topic_detail_tool_bar_back_itv), getViewClickLister())
        ViewClickUtils.clicks(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), getViewClickLister())
        // Links clicked in the page stay in this web view unless isOutsideLink accepts them;
        // outside links go to whatever app handles ACTION_VIEW, and if none exists the exception
        // is dropped and the link still does not load here.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (!isOutsideLink(url)) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }
                return true
            }
        })

        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setWebChromeClient(object : WebChromeClient() {
            // Progress 100 with a working network hides the loader; without network the loader
            // keeps running. Only topic links, where urlIsTopicLink returns above 0, go on to
            // getStatuBar.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val aleadyTopicLinkFirstLoadProgress100Url = TopicLinkUtil().urlIsTopicLink(view.url)
                Log.e(TAG_, "onProgressChanged url = " + view.url?.substringBefore("?") + " newProgress = " + newProgress)

                if (newProgress == 100 && NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity)) {
                    if (mAniDraw != null) {
                        mAniDraw?.stop()
                    }
                    findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE

                    if (aleadyTopicLinkFirstLoadProgress100Url > 0) {
                        getStatuBar(view, view.url)
                    }
                }

            }

            // When page video goes full screen, the supplied view goes into
            // fl_web_video_container; onHideCustomView reverses the orientation, the flag and the
            // container.
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                //设置横屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                //设置全屏
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<FrameLayout>(R.id.fl_web_video_container).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_web_video_container).addView(view)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                //恢复默认方向
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                //取消全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<FrameLayout>(R.id.fl_web_video_container).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_web_video_container).removeAllViews()
                super.onHideCustomView()
            }


            // Spinner shown while page video loads: a 50 by 50 px ProgressBar inside a frame that
            // fills its parent, built on the application context from getMContext.
            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(getMContext())
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val progressBar = ProgressBar(getMContext())
                val params = ViewGroup.LayoutParams(50, 50)
                progressBar.layoutParams = params
                frameLayout.addView(progressBar)
                return frameLayout
            }

        })
        //WebSettings

        initWebViewSettings()

        // Gets mainThreadWeakHandler; its mReplyListSt and mReplyListMid are the reply paging
        // values read by the replyList calls below and reset by reLoadWapPage.
        topicDetailWebViewJsInterface = TopicDetailWebViewJsInterface(this@TopicDetailActivity, mainThreadWeakHandler)

        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setOnScrollChangeListener(this@TopicDetailActivity)
        // The page reaches this object under the name supportJs.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).addJavascriptInterface(topicDetailWebViewJsInterface, "supportJs")
        // Without network the refresh ends at once with a toast. Otherwise the loader is hidden
        // and the page reloads from a fresh getTopicUrl; getStatuBar ends the refresh when the new
        // page reaches progress 100.
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                if (!NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity.applicationContext)) {
                    showToast(this@TopicDetailActivity.getString(R.string.net_error))
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
                    return
                }

                if (mAniDraw != null) {
                    mAniDraw?.stop()
                }
                findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
                val topicUrl = this@TopicDetailActivity.getTopicUrl()
                this@TopicDetailActivity.reLoadWapPage(topicUrl)
            }
        })
        // Without network load-more ends at once with a toast; otherwise the page's replyListAgain
        // is asked for the next reply page, and finishLoadMore ends the spinner.
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (!NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity.applicationContext)) {
                    showToast(this@TopicDetailActivity.getString(R.string.net_error))
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
                    return
                }

                // Arguments in order: user id, the fixed -2, topic id, page size, then the
                // bridge's current st and mid values; e.g. user 42 and topic 7 give
                // replyListAgain(42,-2,7,size,st,mid).
                val repLyListAsLoadMoreUrl = "javascript:replyListAgain(" + UserInfoHelper.getUserId() + ",-2," + this@TopicDetailActivity.mTopicId +
                        "," + TopicDetailWebViewJsInterface.TOPIC_REPLY_PAGE_SIZE + "," + this@TopicDetailActivity.topicDetailWebViewJsInterface?.mReplyListSt + "," + this@TopicDetailActivity.topicDetailWebViewJsInterface?.mReplyListMid + ")"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
                        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).evaluateJavascript(repLyListAsLoadMoreUrl, ValueCallback<String> { })
                    }
                } else {
                    findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(repLyListAsLoadMoreUrl)
                }
                Log.d(TAG_, repLyListAsLoadMoreUrl)
            }
        })
    }

    /**
     * Stores the detail data, possibly null, and redraws praise, collect and the reply control
     * from it; the bottom bar and its top line become visible even when the data is null.
     */
    override fun onTopicDetailJsAllContentComplete(topicDetailAllContent: TopicDetailAllContent?) {
        mTopicDetailAllContent = topicDetailAllContent
        if (topicDetailAllContent != null) {
            updataZanState(TopicDetailObject.isPraiseWithIsPraise(topicDetailAllContent.isPraise.toIntNoException()), topicDetailAllContent.upNum.toIntNoException())
            updataCollectState(TopicDetailObject.isCollectWithIsCollect(topicDetailAllContent.isCollect.toIntNoException()))
            // A replyStatus other than "1" hides the reply control and drops its listener, so it
            // cannot react to clicks.
            if (mTopicDetailAllContent?.replyStatus != "1") {//1 能评论
                get_lt_activity_topic_detail_reply_count_tv().visibility = View.GONE
                get_lt_activity_topic_detail_reply_count_tv().setOnClickListener(null)
            } else {
                get_lt_activity_topic_detail_reply_count_tv().visibility = View.VISIBLE
                get_lt_activity_topic_detail_reply_count_tv()!!.let {
                    init_lt_activity_topic_detail_reply_count_tv(topicDetailAllContent.replyNum.toIntNoException())
                    ViewClickUtils.clicks(it, getViewClickLister())
                    // Posted so the guide runs after the reply control is laid out and its
                    // on-screen position is known.
                    findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv).post(object : Runnable{
                        override fun run() {
                            showGuideView()

                        }
                    })
                }
            }

            // These click bindings are added each time detail data arrives, so a reload registers
            // the same listener again.
            ViewClickUtils.clicks(get_lt_activity_topic_detail_join_huodong_tv(), getViewClickLister())

            ViewClickUtils.clicks(get_lt_activity_topic_detail_praise_layout(), getViewClickLister())
            ViewClickUtils.clicks(get_lt_activity_topic_detail_collect_layout(), getViewClickLister())
            ViewClickUtils.clicks(get_lt_activity_topic_detail_share_layout(), getViewClickLister())
            ViewClickUtils.clicks(get_lt_activity_topic_detail_dashang_layout(), getViewClickLister())

            // Same rules as onloginSuccessEvent: hidden when customer service is off, shown when
            // VIP is not distinguished, otherwise hidden only for USER_IS_SKUVIP users.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {//关闭了客服则隐藏
                findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            } else {
                if (!CustomerServiceHelper.IS_DIFF_VIP) {//不区分vip则显示
                    findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
                } else {
                    if (UserHelper.USER_IS_SKUVIP) {//用户是vip
                        findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
                    } else {//用户不是vip则显示
                        findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.lt_activity_topic_detail_opration_top_line).visibility = View.VISIBLE
    }

    /**
     * Loads the page for the type name read from the Intent.
     */
    override fun business() {
        initUI(mTopicTypeName)
    }

    /**
     * Creates the loader animation once, shows the join or gift control by type, loads the page
     * URL, and starts the loader after layout when online.
     */
    fun initUI(topicTypeName: String?) {
        if (mAniDraw == null) {
            findViewById<ImageView>(R.id.loading_imgv).setBackgroundResource(R.drawable.duiabang_loading_anim)
            mAniDraw = findViewById<ImageView>(R.id.loading_imgv).background as AnimationDrawable
        }

        if (android.text.TextUtils.isEmpty(topicTypeName)) {
            Log.e("TopicDetailActivity", "alreadyBusiness() topicTypeName为空，这个时候只能加载普通帖，特殊帖会加载失败！！！")
        }
        Log.d("TopicDetailActivity", "alreadyBusiness topicTypeName = " + topicTypeName + " , 是否是特殊(分享)帖 = " + getIsSpecialTopic(topicTypeName))
        // Types are matched against string resources, so the name must equal them exactly; huodong
        // shows the join button and hides the gift frame, diantai shows the gift frame only when
        // GiftGivingConfig enables it, and any other type hides both.
        if (topicTypeName == getString(R.string.lt_topic_type_huodong)) {
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
        } else if (topicTypeName == getString(R.string.lt_topic_type_diantai)) {
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.GONE
            val isOpen = GiftGivingConfig().isGiftGivingEnabled(applicationContext)
            if (isOpen) {
                findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
            }
        } else {
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.GONE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
        }

        val topicDetailWapPageUrl = getTopicUrl()
        Log.d("TopicDetailActivity", "topicDetailWapPageUrl = " + topicDetailWapPageUrl.substringBefore("?"))
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(topicDetailWapPageUrl)

        if (NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity)) {
            // Posted to the image view's queue so the frame animation starts once the view is
            // attached.
            findViewById<ImageView>(R.id.loading_imgv).post {
                findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                mAniDraw?.start()
            }
        }
    }


    override fun getTopicId(): Long {
        return mTopicId
    }

    override fun getSuperActivity(): RxAppCompatActivity {
        return this
    }

    override fun get_lt_activity_topic_detail_reply_count_tv(): TopicDetailScaleTextView {
        return findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv)
    }


    /**
     * Returns the application context, not this activity, so views built from it, such as the
     * video spinner, do not use this activity's theme.
     */
    override fun getMContext(): Context {
        return this@TopicDetailActivity.applicationContext
    }

    override fun get_lt_activity_topic_detail_praise_count_tv(): TextView {
        return findViewById<TextView>(R.id.lt_activity_topic_detail_praise_count_tv)
    }

    override fun get_lt_activity_topic_detail_praise_itv(): IconFontTextView {
        return findViewById<IconFontTextView>(R.id.lt_activity_topic_detail_praise_itv)
    }

    override fun get_lt_activity_topic_detail_collect_count_tv(): TextView {
        return findViewById<TextView>(R.id.lt_activity_topic_detail_collect_count_tv)
    }

    override fun get_lt_activity_topic_detail_collect_itv(): IconFontTextView {
        return findViewById<IconFontTextView>(R.id.lt_activity_topic_detail_collect_itv)
    }

    /**
     * This activity is the click listener for every bar control; click tells them apart by view.
     */
    override fun getViewClickLister(): ViewClickListener {
        return this
    }

    override fun getTopicTypeName(): String? {
        return mTopicTypeName
    }

    override fun get_lt_activity_topic_detail_share_layout(): LinearLayout {
        return findViewById<LinearLayout>(R.id.lt_activity_topic_detail_share_layout)
    }

    override fun get_lt_activity_topic_detail_praise_layout(): LinearLayout {
        return findViewById<LinearLayout>(R.id.lt_activity_topic_detail_praise_layout)
    }

    override fun get_lt_activity_topic_detail_collect_layout(): LinearLayout {
        return findViewById<LinearLayout>(R.id.lt_activity_topic_detail_collect_layout)
    }

    override fun get_lt_activity_topic_detail_dashang_layout(): FrameLayout {
        return findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout)
    }

    override fun get_lt_activity_topic_detail_join_huodong_tv(): TextView {
        return findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv)
    }

    /**
     * Clears the per-load flag and sets the paging values back to first-page values, so
     * getStatuBar fetches page 1 again; then scrolls to top and loads topicUrl, or reloads the
     * current page when it is null or empty. Calls with no argument use the default declared in
     * TopicDetailView.
     */
    override fun reLoadWapPage(topicUrl: String?) {
        mAleadyTopicLinkFirstLoadProgress100Url = false//一个topic生命周期首次加载完成
        if (topicDetailWebViewJsInterface != null) topicDetailWebViewJsInterface!!.mReplyListMid = TopicDetailWebViewJsInterface.REPLY_LIST_MID_DEFAULT
        if (topicDetailWebViewJsInterface != null) topicDetailWebViewJsInterface!!.mReplyListSt = "0"
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).scrollTo(0, 0)
        if (TextUtils.isEmpty(topicUrl)) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.reload()
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(topicUrl)
        }
    }

    /**
     * Four type names count as special: huodong, diantai, zixun and the unknown-special string.
     * Special topics use other page and share URLs and skip share recording; a null name is never
     * special.
     */
    override fun getIsSpecialTopic(topicTypeName: String?): Boolean {
        return topicTypeName == getString(R.string.lt_topic_type_huodong) || (topicTypeName == getString(R.string.lt_topic_type_diantai)) || (topicTypeName == getString(R.string.lt_topic_type_zixun)) || (topicTypeName == getString(R.string.lt_topic_type_unknown_special))
    }

    /**
     * Creator id parsed from the detail data; -1 before the data arrives.
     */
    override fun getTopicPublisherUserId(): Long {
        return mTopicDetailAllContent?.topicCreator?.toLongNoException() ?: -1
    }

    override fun showToast(toastStr: String) {
        ToastUtils.showToast(applicationContext, toastStr)
    }

    override fun finishLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
    }

    override fun loadMoreEnable(enable: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setEnableLoadMore(enable)
    }

    /**
     * Scrolls by a relative offset, e.g. 200 moves the page down 200 px and -200 moves it up.
     */
    override fun webViewScroll(scrollOffset: Int) {
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.scrollBy(0, scrollOffset)
    }

    /**
     * Reaching the page end triggers load more, which sends the replyListAgain request.
     */
    override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).autoLoadMore()
    }

    /**
     * At the top the reply control expands again, but only when replying is allowed, and a started
     * slide animation is reversed.
     */
    override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (mPpositiveSequenceInReverseIng) return

        if (mTopicDetailAllContent?.replyStatus == "1") {
            get_lt_activity_topic_detail_reply_count_tv().changePackUpOrExpandStatus(TopicDetailScaleTextView.scaleTextViewExpand)
        }
        if (mXiaoNengObjectAnimatorStarted) {
            mXiaoNengObjectAnimator?.reverse()
            mXiaoNengObjectAnimatorStarted = false
        }
    }

    /**
     * Scrolling down, e.g. t 300 after oldt 250, packs up the reply control unless it already is
     * and starts the slide once; scrolling up changes nothing here, because onPageTop handles the
     * top.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (mPpositiveSequenceInReverseIng) return

        var positiveSequence = false
        if (oldt < t) {
            //正向播放
            positiveSequence = true
        }
        if (mTopicDetailAllContent?.replyStatus == "1") {
            if (positiveSequence&&(get_lt_activity_topic_detail_reply_count_tv().mCurrentState != TopicDetailScaleTextView.scaleTextViewPackaUp)) {
                get_lt_activity_topic_detail_reply_count_tv().changePackUpOrExpandStatus(TopicDetailScaleTextView.scaleTextViewPackaUp)
            }
        }
        if (positiveSequence && !mXiaoNengObjectAnimatorStarted) {
            mXiaoNengObjectAnimatorStarted = true
            mXiaoNengObjectAnimator?.start()
        }
    }

    /**
     * Same arguments as replyListAgain but calls the page's replyList; reLoadWapPage has reset st
     * to "0" and mid to its default, so this asks for the first page, and pageIndex1IsLoadSuccess
     * reports whether mid has since changed.
     */
    override fun loadReplyListPageIndex1() {
        val replyListJsBrige = "javascript:replyList(" + UserInfoHelper.getUserId() + ",-2," + this@TopicDetailActivity.mTopicId +
                "," + TopicDetailWebViewJsInterface.TOPIC_REPLY_PAGE_SIZE + "," + this@TopicDetailActivity.topicDetailWebViewJsInterface?.mReplyListSt + "," + this@TopicDetailActivity.topicDetailWebViewJsInterface?.mReplyListMid + ")"
        Log.e("TopicDetailActivity", "replyListJsBrige = " + replyListJsBrige)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) != null) {
                findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).evaluateJavascript(replyListJsBrige, ValueCallback<String> { })
            }
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(replyListJsBrige)
        }
    }

    /**
     * The button follows activityStatus alone: statuses 1 and 3 leave it enabled, 0 and 2 disable
     * it, and any other value besides -1 leaves it visible with its existing text and state.
     */
    override fun updata_lt_activity_topic_detail_join_huodong_tv(isJoinHuoDong: Boolean) {//activityStatus:0：未开始 1：活动中 2：已结束 3：已参与
        if (activityStatus == -1) {
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.GONE
        } else {
            get_lt_activity_topic_detail_join_huodong_tv().visibility = View.VISIBLE
            when (activityStatus) {
                0 -> {
                    get_lt_activity_topic_detail_join_huodong_tv().isEnabled = false
                    get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().getResources().getColor(R.color.lt_color_huodong_already_join))
                    get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_start)
                }
                1 -> {
                    get_lt_activity_topic_detail_join_huodong_tv().isEnabled = true
                    get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().getResources().getColor(R.color.bang_color1))
                    get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_join)
                }
                2 -> {
                    get_lt_activity_topic_detail_join_huodong_tv().isEnabled = false
                    get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().getResources().getColor(R.color.lt_color_huodong_already_join))
                    get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_no_end)
                }
                3 -> {
                    get_lt_activity_topic_detail_join_huodong_tv().isEnabled = true
                    get_lt_activity_topic_detail_join_huodong_tv().setBackgroundColor(getMContext().getResources().getColor(R.color.lt_color_huodong_already_join))
                    get_lt_activity_topic_detail_join_huodong_tv().text = getMContext().getString(R.string.lt_topic_detail_huodong_aleady_join)
                }
            }
        }
    }

    /**
     * Passes a short and a long text to the scaling control; above 0 both include the count
     * formatted by formatNumberToW, and 0 or less uses the write-comment label with a fixed
     * prompt.
     */
    override fun init_lt_activity_topic_detail_reply_count_tv(replyNum: Int) {
        if (replyNum > 0) {
            get_lt_activity_topic_detail_reply_count_tv().initScaleTextView(getMContext().getString(R.string.lt_list_write_comment_text) + TopicNumberUtil().formatNumberToW(replyNum), getMContext().getString(R.string.lt_list_comment_text_aleardy) + TopicNumberUtil().formatNumberToW(replyNum) + getMContext().getString(R.string.lt_list_comment_text_aleardy_num))
        } else {
            get_lt_activity_topic_detail_reply_count_tv().initScaleTextView(getMContext().getString(R.string.lt_list_write_comment_text), "快来评论抢占沙发")
        }
    }

    /**
     * Writes the praised state and the new count into the detail data as strings so the next
     * praise click reads them; the bar itself is redrawn through updataZanState.
     */
    override fun clickZanSuccess(newUpNum: Int) {
        mTopicDetailAllContent?.let {
            mTopicDetailAllContent!!.isPraise = TopicDetailObject.getIS_PRAISE_ALREADY_PRAISE().toString()//修改主 object 状态
        }
        mTopicDetailAllContent?.let {
            mTopicDetailAllContent!!.upNum = newUpNum.toString()//修改主 object 状态
        }
    }

    /**
     * Stores the new collect state as its string code; uncollecting also posts
     * EventBusCancelCollectSuccess with the topic id.
     */
    override fun clickCollectSuccess(isCollectNewState: Boolean) {
        mTopicDetailAllContent?.let {
            mTopicDetailAllContent!!.isCollect = if (isCollectNewState) TopicDetailObject.getIS_COLLECT_ALREADY_COLLECT().toString() else TopicDetailObject.getIS_COLLECT_NO_COLLECT().toString()//修改主 object 状态
        }
        if (!isCollectNewState) {
            EventBus.getDefault().post(EventBusCancelCollectSuccess(mTopicId))
        }
    }

    /**
     * Collected uses bang_color12 and the already-collected label; not collected uses bang_color8
     * and the collect label, on both the icon and the text.
     */
    override fun updataCollectState(isCollect: Boolean) {
        val data: IconFontTextView
        val text: TextView
        if (isCollect) {
            data = get_lt_activity_topic_detail_collect_itv()
            text = get_lt_activity_topic_detail_collect_count_tv()
            val color = getMContext().getResources().getColor(R.color.bang_color12)
            get_lt_activity_topic_detail_collect_count_tv().text = getMContext().getString(R.string.lt_detail_already_collect)

            text.setTextColor(color)
            data.setTextColor(color)
        } else {
            data = get_lt_activity_topic_detail_collect_itv()
            text = get_lt_activity_topic_detail_collect_count_tv()
            get_lt_activity_topic_detail_collect_count_tv().text = getMContext().getString(R.string.lt_detail_no_collect)

            val color = getMContext().getResources().getColor(R.color.bang_color8)
            text.setTextColor(color)
            data.setTextColor(color)
        }
    }

    /**
     * Colours follow the same two cases as updataCollectState; the count text shows the formatted
     * upNum when above 0, otherwise the praise label.
     */
    override fun updataZanState(isPrise: Boolean, upNum: Int) {
        val data: IconFontTextView
        val text: TextView
        if (isPrise) {
            data = get_lt_activity_topic_detail_praise_itv()
            text = get_lt_activity_topic_detail_praise_count_tv()
            val color = getMContext().getResources().getColor(R.color.bang_color12)
            text.setTextColor(color)
            data.setTextColor(color)
        } else {
            data = get_lt_activity_topic_detail_praise_itv()
            text = get_lt_activity_topic_detail_praise_count_tv()
            val color = getMContext().getResources().getColor(R.color.bang_color8)
            text.setTextColor(color)
            data.setTextColor(color)
        }
        if (upNum > 0) {
            text.text = TopicNumberUtil().formatNumberToW(upNum)
        } else {
            text.text = getMContext().getString(R.string.lt_list_click_zan_text)
        }
    }

    /**
     * Hides the bottom bar; a later onTopicDetailJsAllContentComplete would show it again.
     */
    override fun topicAlreadyDelete() {
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).visibility = View.GONE
    }

    /**
     * Reloads so the page URL carries the new user id and token, then applies the customer-service
     * and VIP rules to xn_sdv; the animator is cancelled and dropped when the view is hidden, and
     * built only when the view is shown and none exists.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        reLoadWapPage(getTopicUrl())

        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {//关闭了客服则隐藏
            findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE

            if (mXiaoNengObjectAnimator != null) {
                mXiaoNengObjectAnimator?.cancel()
            }
            mXiaoNengObjectAnimator = null
        } else {
            if (!CustomerServiceHelper.IS_DIFF_VIP) {//不区分vip则都显示
                findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
                if (null == mXiaoNengObjectAnimator) {
                    mXiaoNengObjectAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).getLayoutParams().width / 2).toFloat())
                }
            } else {
                if (UserHelper.USER_IS_SKUVIP) {//用户是vip
                    findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
                    if (mXiaoNengObjectAnimator != null) {
                        mXiaoNengObjectAnimator?.cancel()
                    }
                    mXiaoNengObjectAnimator = null
                } else {//用户不是vip则显示
                    findViewById<View>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
                    if (null == mXiaoNengObjectAnimator) {
                        mXiaoNengObjectAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).getLayoutParams().width / 2).toFloat())
                    }
                }
            }
        }
    }

    /**
     * On a successful reply: reload so the new reply appears, add one to replyNum, e.g. "4"
     * becomes "5", redraw the reply control, then post EventBusReplySuccess and send the comment
     * broadcast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REPLY_SUCCESS_REQUEST_CODE) {
            if (resultCode == REPLY_SUCCESS_RESULT_CODE) {
                Log.d("TopicDetailActivity", "onActivityResult 收到回复成功的通知")

                reLoadWapPage()//重新刷新webview界面

                if (mTopicDetailAllContent != null) {
                    mTopicDetailAllContent!!.replyNum = (mTopicDetailAllContent!!.replyNum.toIntNoException() + 1).toString()

                    init_lt_activity_topic_detail_reply_count_tv(mTopicDetailAllContent!!.replyNum.toIntNoException())
                }

                EventBus.getDefault().post(EventBusReplySuccess(mTopicId))

                LunTanBroadCastHelper().sendCommentSuccessBroad(this@TopicDetailActivity, mTopicId.toInt())
            }
        }
    }

    /**
     * Any gift success reloads the page, with no check of which topic it was for.
     */
    @Subscribe
    fun onGiftGivingSuccess(onGiftGivingSuccessEvent: GiftGivingSuccessEvent) {
        reLoadWapPage()
    }

    /**
     * Exercise topics use liaoYiUrl with only the topic id and device id. Others pass the user id
     * and, when logged in, the stored password as token (empty when logged out), picking the
     * special or general URL by type name.
     */
    override fun getTopicUrl(): String {
        var result = ""
        if (isLiaoYiLiaoTopic()) {//特指每日一题进入的帖子
            result = ForumHttpServer.liaoYiUrl(mTopicId, SystemUtils.getDeviceId())
        } else {
            var token: String = ""
            if (UserInfoHelper.getUserId() > 0) {
                token = UserInfoHelper.getPassWord()
            }
            result = if (getIsSpecialTopic(getTopicTypeName())) {
                ForumHttpServer.topicDetailSpecialUrl(applicationContext, UserInfoHelper.getUserId().toInt(), token, AppEnvironment.getAppType(), mTopicId, FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt())
            } else {
                ForumHttpServer.topicDetailGeneralUrl(applicationContext, UserInfoHelper.getUserId().toInt(), token, AppEnvironment.getAppType(), mTopicId, FrameHelper.getSkuId(ApplicationHelper.mAppContext).toInt())
            }
        }
        //只记录第一次拿到的地址
        if (TextUtils.isEmpty(mFirstTopicDetailWapPageUrl)) {
            mFirstTopicDetailWapPageUrl = result
        }
        Log.d(TAG_, "getTopicUrl() topicDetailWapPageUrl = " + result.substringBefore("?"))
        return result
    }

    //判定是否是求助帖
    override fun isQiuZhuTopic(): Boolean {
        return getTopicTypeName() == getString(R.string.lt_topic_type_qiu_zhu)
    }

    override fun setPositiveSequenceInReverseIng(positiveSequenceInReverseIng: Boolean) {
        mPpositiveSequenceInReverseIng = positiveSequenceInReverseIng
    }

    override fun getPositiveSequenceInReverseIng(): Boolean {
        return mPpositiveSequenceInReverseIng
    }

    /**
     * 站外链接交给系统浏览器打开
     */
    private fun isOutsideLink(url: String?): Boolean {
        // Only http and https links can be outside; topic links and links whose host equals the
        // first page URL's host, ignoring case, stay in the web view, so e.g. an https link to a
        // different host goes to the system.
        if (url == null) return false
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) return false
        if (TopicLinkUtil().urlIsTopicLink(url) > 0) return false
        return !uri.host.equals(Uri.parse(mFirstTopicDetailWapPageUrl).host, true)
    }

    /**
     * Saves the shared play id, URL and name so onCreate can restore them; the persistable
     * overload writes the same keys into the plain bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId", Voiceplayconst.PLAYING_ID)
        outState.putString("playUrl", Voiceplayconst.PLAYING_URL)
        outState.putString("playname", Voiceplayconst.PLAYING_NAME)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putString("playId", Voiceplayconst.PLAYING_ID)
        outState.putString("playUrl", Voiceplayconst.PLAYING_URL)
        outState.putString("playname", Voiceplayconst.PLAYING_NAME)
    }

    /**
     * True once the bridge has moved mReplyListMid off REPLY_LIST_MID_DEFAULT; the 1500 ms retry
     * in getStatuBar checks it.
     */
    override fun pageIndex1IsLoadSuccess() = topicDetailWebViewJsInterface?.mReplyListMid != TopicDetailWebViewJsInterface.REPLY_LIST_MID_DEFAULT

    //判定是否是每日一题的帖子
    override fun isLiaoYiLiaoTopic(): Boolean {
        // Only exercise launches carry an id above 0; every default launch passes -1.
        return mTopicExeTiId > 0
    }

    /**
     * Sets the web view's ban flag; resumeBanTouchEvent clears it, and isBanTouchiTouchEvent
     * reports false when the web view is missing.
     */
    override fun banTouchEvent() {
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(true)
    }

    override fun resumeBanTouchEvent() {
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(false)
    }

    override fun isBanTouchiTouchEvent(): Boolean {
        return findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.getmIsBanTouchScreen() ?: false
    }

    /**
     * Acts on the first call only. If the guide was never shown, it highlights the reply control
     * with a rounded, padded cutout and a ReplyGuideComponent, blocks outside touches and records
     * that it was shown; otherwise a TO_REPLY launch clicks the reply control once. So on a first
     * visit a TO_REPLY launch shows the guide and does not auto-click.
     */
    fun showGuideView(){
        showGuideViewCallNum ++
        if (showGuideViewCallNum > 1) return

        if (!alreadyshowGuideView) {
            val guideBuilder = GuideBuilder()
            // The dp values become pixels for the screen, e.g. 18 dp is 54 px at density 3.
            guideBuilder.setTargetView(findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv))
                    .setAlpha(150)
                    .setHighTargetCorner(DensityUtils.dip2px(this, 18f))
                    .setHighTargetPadding(DensityUtils.dip2px(this, 3f))
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false)
            val trllView = ReplyGuideComponent()
            trllView.setAnchor(4)
            trllView.setFitPosition(32)
            trllView.setXOffset(DensityUtils.dip2px(this@TopicDetailActivity, -12f))
            trllView.setYOffset(DensityUtils.dip2px(this@TopicDetailActivity, 8f))
            guideBuilder.addComponent(trllView)
            val guide = guideBuilder.createGuide()
            guide.setShouldCheckLocInWindow(true)
            guide.show(this@TopicDetailActivity)
            alreadyshowGuideView = true
        }else if (mFrom == TO_REPLY) {
            findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv).performClick()
            mFrom = -1
        }
    }

    /**
     * Reloads only when the event's topic id equals this topic.
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {//只处理当前帖子
        if (mTopicId == eventBusDianTaiLessonedSuccess.topicId) {
            reLoadWapPage()
        }
    }

    /**
     * Stores the new status and redraws the join button from it.
     */
    override fun updateStatus(status: Int) {
        this.activityStatus = status
        updata_lt_activity_topic_detail_join_huodong_tv(true)

    }

    /**
     * Runs at progress 100 for topic links. On the first completion after a load it asks the page
     * for reply page 1, schedules one retry, and fetches detail data through the exercise path or
     * startLoadHasNotice.
     */
    fun getStatuBar(view :WebView,url:String){
        if (TopicLinkUtil().urlIsTopicLink(url) > 0) { //一个topic生命周期首次加载完成
            // Repeated progress-100 callbacks for the same load return here, so the fetches run
            // once; this also skips the refresh finish below, which the first completion already
            // did.
            if (mAleadyTopicLinkFirstLoadProgress100Url) {
                Log.d(TAG_, "这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
                return
            }
            if (!mAleadyTopicLinkFirstLoadProgress100Url) {
                mAleadyTopicLinkFirstLoadProgress100Url = true
                loadReplyListPageIndex1();
                //1500 毫秒后还没加载成功就再调一次
                mainThreadWeakHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (!pageIndex1IsLoadSuccess()) {
                            Log.d(TAG_, "1500毫秒了还没加载成功，有可能调用replyList js方法时失败了，失败了只有句日志，Android的api也不给个失败的回调什么的 md。 至于为什么失败，tmd onPageFinished()时即使progress=100，也有可能页面并没有完全加载完，几率不大，几十分之一吧")
                            loadReplyListPageIndex1();
                        }
                    }
                }, 1500)

                val listenr2: OnCompleteListenner<TopicDetailAllContent> = object : OnCompleteListenner<TopicDetailAllContent> {
                    override fun onComplete(data: TopicDetailAllContent?) {
                        Log.e(TAG_, "getTopicDetailData onSuccsess TopicDetailAllContent = " + data?.toString())
                        onTopicDetailJsAllContentComplete(data)
                        // Keeps the previous status when the data or its activityStatus is null,
                        // then redraws the join button.
                        activityStatus = data?.activityStatus ?: activityStatus
                        updata_lt_activity_topic_detail_join_huodong_tv(true)

                    }
                }
                if (isLiaoYiLiaoTopic()) {
                    mTopicDetailPrecenter?.getLiaoYiLiaoTopicDetailAllContentByServer(listenr2)
                } else {
                    mTopicDetailPrecenter?.startLoadHasNotice(listenr2)
                }


            }
        }

        // A pull-to-refresh that reloaded the page ends here when the new page completes, with no
        // delay.
        if (findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl)?.state == RefreshState.Refreshing) {
            findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
        }
    }

    /**
     * 同步COOKIE
     * 登录时添加 userId
     */
    fun syncCookie() {
        // Only when logged in: sets userId=<id> on the forum base URL, e.g. user 42 gives
        // userId=42, then flushes from Lollipop on or syncs through CookieSyncManager on older
        // versions.
        val c = ArrayList<String>()
        if (UserInfoHelper.isLogin()) {
            c.add("userId=" + UserInfoHelper.getUserId())

            // createInstance comes before CookieSyncManager.getInstance().sync, which the
            // pre-Lollipop branch below uses.
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)

            if (!c.isEmpty()) {
                for (coookieContent in c) {
                    cookieManager.setCookie(HttpUrlUtils.getDuiaBangBaseServerUrl(), coookieContent)
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    /**
     * 为WebView设置UserAgent
     */
    fun setUserAnget() {
        // Appended to the existing agent rather than replacing it, in the form "
        // duia-app<type>-skuid<sku>-version<name>"; each call appends again, so a second call
        // repeats the suffix.
        val mUserAgent = " duia-app" + AppEnvironment.getAppType() + "-skuid" + SkuHelper.SKU_ID_CURRENT + "-version" + TopicNumberUtil.getAppVersionName(this)
        val settings = findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).settings
        settings.setUserAgentString(settings.userAgentString + mUserAgent)
    }

    /**
     * 对webView的属性和参数进行初始化
     */
    private fun initWebViewSettings() {
        // 设置Web视图
        val webSettings = findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.settings
        //支持js
        webSettings!!.setJavaScriptEnabled(true)

        //允许JavaScript自动打开窗口
        webSettings!!.setJavaScriptCanOpenWindowsAutomatically(true)


        //允许使用File协议
        webSettings!!.setAllowFileAccess(true)

        // NARROW_COLUMNS with wide viewport and overview mode below fits the page width to the
        // screen.
        webSettings!!.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

        // 支持缩放
        webSettings!!.setBuiltInZoomControls(true)

        //加载html 宽高适合屏幕
        webSettings!!.setUseWideViewPort(true)
        webSettings!!.setLoadWithOverviewMode(true)


        webSettings!!.setAppCacheEnabled(true)//开启应用程序缓存
        webSettings!!.setDomStorageEnabled(true)//开启DOM
        webSettings!!.setGeolocationEnabled(true)//允许地理位置
        webSettings!!.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)//缓存最大容量
        webSettings!!.setPluginState(WebSettings.PluginState.ON_DEMAND)//插件按需加载
        // 支持混合模式，同时加载https和http
        webSettings!!.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // LOAD_NO_CACHE makes every page load go to the network instead of the HTTP cache.
        webSettings!!.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
    }

    fun loadJsIsEmpty() {
    }

}
