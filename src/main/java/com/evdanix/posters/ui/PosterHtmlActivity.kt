/*
 * Shows a poster or ad page in a WebView, set up from one of two launch paths: a serialized
 * PosterBean under "poster_data", or the title, HTML content, jump type and ad id packed by
 * Launcher.launch. initView reads the extras into fields, sets the title bar, share icon and
 * styled jump button, then initWebSetting picks the URL and wires up progress reporting. For bean
 * posters, scrolling hides the jump button except near the top. The share icon fetches share text
 * off the main thread before opening the share sheet, and onDestroy disposes any pending request.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.share.ShareFunction
import com.evdanix.library.share.selfshare.ShareParams
import com.evdanix.library.share.selfshare.SharePlatform
import com.evdanix.library.share.selfshare.SharePlatformItem
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.utils.PosterManager
import com.evdanix.posters.widget.PosterShadowHelper
import com.evdanix.posters.widget.PosterWebView
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.poster_activity_html.*

import java.util.concurrent.TimeUnit

class PosterHtmlActivity : AppCompatActivity() {

    /**
     * Set only when the extras carry "poster_data". Its presence decides which layout branch, load
     * URL and scroll behaviour apply.
     */
    private var mPosterBean: PosterBean? = null
    private var topTitle:String? = null
    private var jumpType: Int = 0
    /**
     * Used to build the load URL and the share URL when no PosterBean was supplied.
     */
    private var appAdManageId: Int = 0
    private var htmlContent: String? = null
    private var showButtonRunnable: ShowButtonRunnable? = null
    /**
     * Held so that onDestroy can cancel an in-flight share request.
     */
    private var shareDisposable: Disposable? = null
    companion object Launcher{
        const val POSTER_HTML_CONTENT = "poster_html_content"
        const val TITLE = "title"
        /**
         * Packs the extras that initView reads back, so the key strings here must match the ones
         * read there. No "poster_data" is added, so this path always takes the non-bean branch.
         */
        fun launch(context: Context, jumpType: Int, title:String, htmlContent: String, appAdManageId:Int){
            val intent = Intent(context, PosterHtmlActivity::class.java)
            val bundle = Bundle().apply {
                putString(TITLE,title)
                putString(POSTER_HTML_CONTENT,htmlContent)
                putInt("jumpType", jumpType)
                putInt("appAdManageId", appAdManageId)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_html)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the share callback from opening a dialog on a destroyed activity.
        shareDisposable?.dispose()
        showButtonRunnable?.let {
            poster_web_button.handler.removeCallbacks(showButtonRunnable!!)
        }
    }

    private fun initView() {
        intent.extras?.let {
            // "poster_data" is checked first, so if both keys were present the HTML-content extras
            // would be ignored.
            if (it.containsKey("poster_data")){
                mPosterBean = it.getSerializable("poster_data") as PosterBean
            }else if (it.containsKey(POSTER_HTML_CONTENT)){
                htmlContent = it.getString(POSTER_HTML_CONTENT)
                topTitle = it.getString(TITLE)
                jumpType = it.getInt("jumpType")
                appAdManageId = it.getInt("appAdManageId")
            }
        }
        mPosterBean?.let {
            poster_web_title.text = it.topTitle
            poster_web_share.visibility = View.GONE
            poster_web_button.visibility = View.VISIBLE
            poster_web_button.text = it.jumpButtonText
            // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
            // the bean's colour fields must be valid, such as "#RRGGBB".
            poster_web_button.setTextColor(Color.parseColor(it.jumpButtonFontColor))
            // Sizes are converted from dp to pixels: a 3dp downward shadow offset and a 50dp
            // corner radius, which gives the button pill-shaped ends.
            PosterShadowHelper()
                .setBackgroundColor(Color.parseColor(it.jumpButtonColor))
                .setShadowDx(0)
                .setShadowDy(DensityUtils.dp2px(this,3f))
                .setRadius(DensityUtils.dp2px(this,50f))
                .setShadowRadius(9)
                .setShadowColor(Color.parseColor("#D8D8D8"))
                .into(poster_web_button)
        }?:let {
            // Runs when mPosterBean is null. The share icon is hidden for jumpType 21 and shown
            // for 19, and any other value leaves it in its layout state.
            poster_web_title.text = topTitle
            poster_web_button.visibility = View.GONE
            when(jumpType){
                21 ->{
                    poster_web_share.visibility = View.GONE
                }
                19 ->{
                    poster_web_share.visibility = View.VISIBLE
                }
            }
        }
        initWebSetting()
        poster_web_back.setOnClickListener { finish() }
        // Throttled so that a burst of taps starts only one share request per second.
        preventRepeatedClick(poster_web_share, View.OnClickListener {
            fetchShareContent()
        })
        poster_web_button.setOnClickListener {
            // Statistics are recorded before the click is handed to PosterManager.
            posterStatistics()
            PosterManager.onPosterClick(this, mPosterBean)
        }
        if (showButtonRunnable == null) {
            showButtonRunnable = ShowButtonRunnable(poster_web_button)
        }
        poster_web.setMOnScrollChangeListener(object : PosterWebView.OnScrollChangeListener{
            override fun onScroll(l: Int, t: Int) {
                mPosterBean?.let {
                    // With t as the vertical scroll offset, t of 0 or 1 shows the button and t of
                    // 2 or more hides it, so the button is visible only at the top of the page.
                    // Pages launched without a bean keep the button hidden.
                    if (t < 2){
                        poster_web_button.visibility = View.VISIBLE
                    }else{
                        poster_web_button.visibility = View.GONE
                    }
                }
            }

            override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
            }
        })
    }

    private fun getHtmlData(bodyHTML: String): String? {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>"
        return head + bodyHTML + "</body></html>"
    }

    private fun initWebSetting(){
        poster_web.settings.javaScriptEnabled = true
        poster_web.settings.setSupportZoom(false)
        poster_web.settings.builtInZoomControls = false
        poster_web.settings.useWideViewPort = true
        // Every load goes to the network instead of using a cached copy.
        poster_web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        poster_web.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        poster_web.settings.loadWithOverviewMode = true
        poster_web.settings.setAppCacheEnabled(true)
        poster_web.settings.domStorageEnabled = true
        // Exposes a SupportJs instance to page JavaScript under the name "supportJs", which is why
        // JavaScript is enabled above.
        poster_web.addJavascriptInterface(SupportJs(this), "supportJs")
        // The mixedContentMode setting exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            poster_web.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mPosterBean?.let {
            // A displayType of 1 loads the ad share URL built from the bean's own id, and 2 treats
            // content as a URL. Any other value loads nothing.
            when (it.displayType) {
                1 -> {
                    poster_web.loadUrl(spliceUrl(it.appAdManageId))
                }
                2 -> {
                    poster_web.loadUrl(it.content)
                }
            }
        }?:let {
            // Runs when mPosterBean is null and uses the appAdManageId that came from the Launcher
            // extras.
            poster_web.loadUrl(spliceUrl(appAdManageId))
        }

        poster_web.webChromeClient = object : WebChromeClient(){
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                poster_web_progress.progress = newProgress
            }
        }

        poster_web.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each new page resets the bar to 0, onProgressChanged then advances it, and
                // onPageFinished hides it.
                poster_web_progress.visibility = View.VISIBLE
                poster_web_progress.progress = 0
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                poster_web_progress.visibility = View.GONE
            }
        }
    }

    private class ShowButtonRunnable(val view: View):Runnable {
        var isAdd = false
        /**
         * Shows the view and clears isAdd.
         */
        override fun run() {
            view.visibility = View.VISIBLE
            isAdd = false
        }

    }

    private fun posterStatistics() {
        mPosterBean?.let {
            // A position of -1 goes to startup-page statistics, -2 to notice statistics, and any
            // other value to positional statistics. All three calls pass the bean id and 1.
            when (it.position) {
                -1 -> {
                    PosterManager.startupPageStatistics(this@PosterHtmlActivity,it.id, 1)
                }
                -2 -> {
                    PosterManager.posterNoticeStatistics(this@PosterHtmlActivity,it.id, 1)
                }
                else -> PosterManager.posterPositionStatistics(this@PosterHtmlActivity,it.id, 1)
            }
        }
    }

    private fun fetchShareContent() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // Only a non-null resInfo opens the share sheet, and errors are only printed.
        shareDisposable = PosterHelper.makeDuiaRequest()
            .getShareContent(AppEnvironment.getAppType(), 6)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.resInfo?.let { shareContentBean -> showShare(shareContentBean) }
            }, {
                it.printStackTrace()
            })
    }

    private fun showShare(bean: ShareContentBean) {
        // The shared link is the same ad page that the non-bean path loads.
        val url = spliceUrl(appAdManageId)
        val list = mutableListOf<SharePlatformItem>()
        list.add(SharePlatformItem("微信好友", SharePlatform.WECHAT, cn.sharesdk.wechat.friends.Wechat.NAME, null))
        list.add(SharePlatformItem("朋友圈", SharePlatform.WECHAT_MOMENTS, cn.sharesdk.wechat.moments.WechatMoments.NAME, null))
        list.add(SharePlatformItem("QQ", SharePlatform.QQ, cn.sharesdk.tencent.qq.QQ.NAME, null))
        list.add(SharePlatformItem("QQ空间", SharePlatform.QZONE, cn.sharesdk.tencent.qzone.QZone.NAME, null))
        ShareFunction.showWebShare(
            this, ShareParams().setContent(bean.txContent)
                .setTitle(bean.txTitle)
                .setUrl(url)
                .setImageUrl("https://tu.example/app/icon/app.png")
                .setIconResId(R.drawable.v3_0_ic_share_launcher)
        )
    }

    // Picks the ad share host for the current build environment
    private fun spliceUrl(appAdManageId: Int): String {
        when(AppEnvironment.getEnvironment()){
            127474 ->{
                return "http://advert.api.test.example/app/ad/shareAd/$appAdManageId"
            }
            193010 ->{
                return "http://advert.api.rd.example/app/ad/shareAd/$appAdManageId"
            }
            258546 ->{
                return "https://advert.api.example/app/ad/shareAd/$appAdManageId"
            }
            else ->{}
        }
        return "https://advert.api.example/app/ad/shareAd/$appAdManageId"
    }

    private fun preventRepeatedClick(v: View, listener: View.OnClickListener){
        // throttleFirst passes the first click in each one-second window and drops the rest.
        RxView.clicks(v).throttleFirst(1, TimeUnit.SECONDS).subscribe(PreventRepeatedClickConsumer<Any>(listener, v)).isDisposed
    }
}
