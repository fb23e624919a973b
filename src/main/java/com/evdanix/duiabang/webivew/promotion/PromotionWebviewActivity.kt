/*
 * Shows a promotion page in an AgentWeb view and lets the page control the toolbar through
 * JsPromotionBridge. handleView takes the target URL from the intent, with a fixed address as
 * fallback. business loads it once a network is present, and setData builds the web view and
 * registers the bridge. The page can store share JSON in sharestr, which reveals the share button,
 * and a JavaScript function name in methodName, which onBackPressed then calls. The web view
 * client clears both fields when it intercepts a navigation. For a logged-in user the target is
 * wrapped in an SSO login URL, and a LoginSuccessEvent reloads the page that way.
 */
package com.evdanix.duiabang.webivew.promotion

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.webview.promotion.WebShareInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailUrlBuilder
import com.evdanix.duiba.luntan.web.settings.ForumAgentWebSettings
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.share.ShareUtils
import com.google.gson.Gson
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import java.net.URLEncoder
import org.greenrobot.eventbus.Subscribe

class PromotionWebviewActivity : BaseActivity() {

    /**
     * Stays null until setData runs; while it is null, onBackPressed finishes the activity
     * directly.
     */
    var mAgentWeb: AgentWeb?=null
    private var hasLoadView = false
    private var strUrl: String? = "http://bang.test.evdanix.com/api/g-p/note/index"
    override fun setLayoutRes(): Int=R.layout.activity_promotion_webview

    companion object {
        private var extraUrl = "extraUrl"
        fun getExtraUrl(): String {
            return extraUrl
        }
        /**
         * With FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of the task is reused
         * rather than stacked.
         */
        fun launch(context: Context, url: String){
            Intent(context, PromotionWebviewActivity::class.java).apply {
                putExtra(getExtraUrl(), url)
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(this)
            }
        }
    }

    override fun handleView() {
        strUrl =intent.getStringExtra(extraUrl)
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(strUrl)){
            strUrl = "http://bang.test.evdanix.com/api/g-p/note/index"
        }
        findViewById<IconFontTextView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    override fun click(view: View) {

    }

    /**
     * With no network, the empty view's retry callback calls business again, so loading is retried
     * until a connection exists.
     */
    override fun business() {
        if (NetworkUtils2.isNetworkConnected(this)) {
            dismissEmpty()
            setData()
            hasLoadView = true
        } else {
            showEmpty(BaseSubstituteEnum.noNet) { business() }
        }
    }

    fun setData(){
        //用于处理网页的相关事件回调
        val webChromeClient= object : com.just.agentweb.WebChromeClient(){

            override fun onShowCustomView(
                    view: View?,
                    callback: android.webkit.WebChromeClient.CustomViewCallback?
            ) {
                super.onShowCustomView(view, callback)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // While the page has not sent share info, the share button is hidden on each title
                // change; a null title leaves the toolbar text unchanged.
                if(TextUtils.isEmpty(sharestr)) {
                    findViewById<ImageView>(R.id.note_tv_right).visibility=View.GONE
                }
                title?.run {
                    findViewById<TextView>(R.id.note_tv_title).text=title
                }
            }

        }
        val webViewClient=object :WebViewClient(){
            override fun shouldOverrideUrlLoading(
                    webView: WebView?,
                    webResourceRequest: WebResourceRequest?
            ): Boolean {
                // The back handler and share info belong to the page that registered them.
                // Clearing them here stops back from calling a function the next page may not
                // define.
                methodName=null
                sharestr=null
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
            }

            // Cancelling aborts a page with any certificate error instead of loading it.
            override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, sslError: SslError?) {
                Log.d("ScoreExchangeUnpayFragment","onReceivedSslError primaryErrorCode = ${sslError?.primaryError}")
                handler?.cancel()
            }

            // Shows the failure page and the no-network view; retry hides the view and reloads the
            // URL that failed.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                Log.e("ScoreExchangeUnpayFragment","onReceivedError @Deprecated failingUrl = $failingUrl")
                super.onReceivedError(view, errorCode, description, failingUrl)
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                showEmpty(BaseSubstituteEnum.noNet) {
                    dismissEmpty()
                    view?.loadUrl(failingUrl)
                }
            }

        }

        // -1 is MATCH_PARENT, so the web view fills rl_parent, and the first load uses getLoadUrl.
        mAgentWeb=AgentWeb.with(this)
                .setAgentWebParent(findViewById<RelativeLayout>(R.id.rl_parent), RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebWebSettings(ForumAgentWebSettings())
                .setWebChromeClient(webChromeClient)//WebChromeClient
                .setWebViewClient(webViewClient)//WebViewClient
                .createAgentWeb()
                .ready()
                .go(getLoadUrl())

        // The bridge is added after createAgentWeb, because jsInterfaceHolder is only reachable on
        // the built instance; "supportJs" is the name page scripts call it by.
        val mJsBridge=JsPromotionBridge(this)
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("supportJs", mJsBridge)

    }
    fun getWebSettings() {
        val agentWebSettings = AbsAgentWebSettings.getInstance()

        agentWebSettings.webSettings.userAgentString

    }
    /**
     * Logged-in users get the SSO-wrapped URL; everyone else loads strUrl directly.
     */
    fun getLoadUrl(): String? {
        val helper =LoginUserInfoHelper.getInstance()
        if (helper.isLogin()) {
            return genernateUrl()
        }
        return strUrl
    }
    fun genernateUrl():String {
        val builder = StringBuilder()
        val urlBuilder = TopicDetailUrlBuilder.buildLoginParams(AccountManager.getUserId().toInt()
                                     ,AccountManager.getToken()
                                     ,AppEnvironment.getAppType()
                                     ,SkuHelper.SKU_ID_CURRENT
                                     ,""
                                     ,37)

        builder.append(url)
                .append("?")
                .append(urlBuilder)
                .append("&r=")
                .append(URLEncoder.encode(strUrl))

        return builder.toString()

    }

    /**
     * Chooses the SSO address by API environment code; any code other than the two checked falls
     * back to the last address.
     */
    private val url: String
        get() {
            if (AppEnvironment.getApiEnv() == 127474) {
                return "http://sso.test.evdanix.com/mobile/h5Login"
            } else  if (AppEnvironment.getApiEnv() == 193010) {
                return "https://sso.rd.evdanix.com/mobile/h5Login"
            }
            return "https://sso.evdanix.com/mobile/h5Login"
        }
    /**
     * Reloads with genernateUrl so the page receives the new login parameters.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
      mAgentWeb?.urlLoader?.loadUrl(genernateUrl())
    }

    /**
     * The web view is torn down and its cache cleared before the activity itself is destroyed.
     */
    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        mAgentWeb?.clearWebCache()
        super.onDestroy()
    }

    var methodName:String?=null
    /**
     * If the page set "rootback", back closes the activity. Any other stored name is called as a
     * JavaScript function, leaving the page to decide what back does.
     */
    override fun onBackPressed() {
        methodName?.run {
            if("rootback"==methodName){
                finish()
            } else {
                mAgentWeb?.jsAccessEntrace?.quickCallJs(methodName)
            }

        }
            // Reached only when the page set no name. The Boolean from mAgentWeb.back() then
            // decides whether to finish.
            if(TextUtils.isEmpty(methodName)) {
                mAgentWeb?.back()?.run{
                    if(this)
                        finish()
                }
            }
            if (mAgentWeb==null){
                finish()
            }
    }


    /**
     * Internal so the chrome client can read it; showShare sets it and shouldOverrideUrlLoading
     * clears it.
     */
    internal var sharestr:String?=null
    fun showShare(shareinfo: String) {
        sharestr=shareinfo
        // Bridge calls arrive off the UI thread, so the view changes are posted to the title view
        // to run on the UI thread.
        findViewById<TextView>(R.id.note_tv_title).post({
            findViewById<ImageView>(R.id.note_tv_right).visibility=View.VISIBLE
            findViewById<ImageView>(R.id.note_tv_right).setOnClickListener{
                // The JSON is parsed on each click. An empty string parses to null, which shares
                // nothing; malformed JSON makes Gson throw.
                val info = Gson().fromJson(shareinfo, WebShareInfo::class.java)
                info?.let {
                    ShareUtils.share(
                            this,
                            it.title,
                            it.description,
                            it.link,
                            HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(it.icon))
                }
            }
        })
    }

    /**
     * Shares at once without a button, on the calling thread. Unlike showShare, it passes the icon
     * on unchanged without completing it.
     */
    fun wakeShare(shareinfo: String) {
        val info = Gson().fromJson(shareinfo, WebShareInfo::class.java)
        info?.let {
            ShareUtils.share(
                    this,
                    it.title,
                    it.description,
                    it.link,
                    it.icon
                    )
        }
    }

    /**
     * Forwards pause and resume to the web view so its page follows the activity lifecycle.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    /**
     * Called from the bridge: "rootback" makes back close the activity, and any other value is a
     * JavaScript function name.
     */
    fun setBackMethodName(str:String){
        this.methodName=str
    }

}
