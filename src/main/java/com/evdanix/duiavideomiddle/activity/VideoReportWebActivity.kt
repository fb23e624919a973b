/*
 * Shows a study report web page in the activity's content frame and lets that page call back into
 * native code. initView sets the title and back button, then initAgentWeb syncs the login token
 * cookie, builds the AgentWeb with the custom user agent settings, loads the URL from getReportUrl
 * and registers the supportJs bridge. The page's title replaces the toolbar text once it arrives.
 * Pause, resume and destroy are passed on to the web view, and back moves through web history
 * before the activity closes.
 */
package com.evdanix.duiavideomiddle.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.evdanix.duiavideomiddle.R
import com.evdanix.duiavideomiddle.base.activity.VideoBaseActivity
import com.evdanix.duiavideomiddle.ext.startActivityWithPairs
import com.evdanix.duiavideomiddle.net.UrlManager
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.tool_core.waplogin.BaseSupportJs
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.VideoCustomController
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.WebChromeClient

class VideoReportWebActivity : VideoBaseActivity() {
    lateinit var mAgentWeb: AgentWeb
    val cityCode by lazy {
        intent.getStringExtra("EXTRA_STRING")
    }
    /**
     * Read lazily, so it is first evaluated when getReportUrl builds the query string.
     */
    val skuid by lazy{
        FrameHelper.getSkuId(this)
    }
    val subjectid by lazy {
        intent.getStringExtra("EXTRA_STRING")
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_center_title).text = "学习目标"
        findViewById<ImageView>(R.id.iv_video_back).setOnClickListener {
            onBackPressed()
        }
        initAgentWeb()
    }

    /**
     * mAgentWeb is assigned only here, so onPause, onResume, onDestroy and onBackPressed all rely
     * on this having run first.
     */
    fun initAgentWeb() {
        // Only logged-in users get the cookie. It is d_t set to the account token, scoped to the
        // report URL, and it is synced before go() so the first page request already carries it.
        if (AccountManager.isLogin()) {
            AgentWebConfig.syncCookie(
                UrlManager.studyReportUrl + "StudyReport/index", "${"d_t="}${AccountManager.getToken()}"
            )//同步cookie
        }
        mAgentWeb =AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(findViewById<FrameLayout>(R.id.fl_content), FrameLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
            .useDefaultIndicator()// 使用默认进度条
            .setAgentWebWebSettings(UserAgentWebSettings())
            .setWebChromeClient(object : WebChromeClient() {
                // A null title leaves the current text in place, which starts as the fixed title
                // set in initView.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    title?.let {
                        findViewById<TextView>(R.id.tv_center_title).text = it
                    }
                    super.onReceivedTitle(view, title)
                }
            })
            .createAgentWeb()
            .ready()
            .go(getReportUrl())


        mAgentWeb.jsInterfaceHolder.addJavaObject("supportJs", object : BaseSupportJs() {
            override fun handleJs(type: Int, jsonObject: JSONObject?): String? {
                when (type) {
                    // The casts require lectureId and courseId to arrive as Int values. They are
                    // widened to Long to build the controller that opens playback.
                    28 -> {
                        //跳转到播放页
                        val lectureId = jsonObject!!["lectureId"] as Int
                        val courseId = jsonObject["courseId"] as Int
                        VideoTransferHelper.getInstance().gotoVideoPlay(VideoCustomController(courseId.toLong(),lectureId.toLong(),0,0))

                    }
                    29 -> {
                        val examId = jsonObject!!["id"] as Int
                        val userpaperId = jsonObject["lastDoStatus"] as Int
                        val examIdStr = jsonObject["lastDoUserPaperId"] as String
                        // If lastDoStatus is -1, the id value is passed, so an id of 57 becomes
                        // "57". Any other status passes the lastDoUserPaperId string instead, and
                        // the status itself is sent as examstate.
                        val param = if (userpaperId == -1) examId else examIdStr
                        startActivityWithPairs(this@VideoReportWebActivity as FragmentActivity,QbankContainerActivity::class,
                        Pair("examId",param.toString()),
                        Pair("examstate",userpaperId),Pair("examlistIds", arrayListOf<Int>())
                        )
                    }
                }
                // Every type returns null to the page, and types other than 28 and 29 are ignored.
                return null
            }

            override fun handleJs(type: Int): String? {
                return null
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_videoweb

    /**
     * Joins the base report URL, the StudyReport/index path and a query of cityCode 23, skuid,
     * subjectid, app type, platform (always 0), version name and app name.
     */
    fun getReportUrl(): String {
       return UrlManager.studyReportUrl + "StudyReport/index" +
                "?cityCode=23&skuid=$skuid&subjectid=$subjectid" +
                "&apptype=${AppEnvironment.getAppType()}&platform=$platform" +
                "&version=${AppEnvironment.getVersionName()}&appname=${AppUtils.getAppName()}"
    }
    val platform: Int
        get() = 0





    /**
     * The web view is paused before the activity's own pause runs.
     */
    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume();
        super.onResume()
    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy();
        super.onDestroy()
    }

    /**
     * back() reports whether AgentWeb handled the press, for example by going back in page
     * history. The activity finishes only when it did not.
     */
    override fun onBackPressed() {
        if (!mAgentWeb.back()) {
            finish()
        }
    }
}
