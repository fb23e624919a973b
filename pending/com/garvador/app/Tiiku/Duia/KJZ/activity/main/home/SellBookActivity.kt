/*
 * Shows a book-shop web page in a WebView and turns some of its navigations into native actions
 * such as login, payment and closing the screen. The start URL and title come from the intent,
 * both on create and in onNewIntent, and showData loads the URL once a network is found. Each
 * navigation passes through shouldOverrideUrlLoading, which decodes the URL and reads any JSON
 * block in braces as a command. Payment results come back either through zfbClientHandler or
 * through the EventBus onEvent method, and they end in paySuccess or payFail. The isFinish flag
 * links navigation to goBack, and the EventBus registration in setContentLayout is undone in
 * onDestroy.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.evdanix.config.AppConfig
import com.evdanix.library.util.DeviceUtils
import com.evdanix.video.utils.NetworkUtils
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.garvador.app.Tiiku.Duia.KJZ.R
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiConfig
import com.garvador.app.Tiiku.Duia.KJZ.base.BaseActivity
import com.garvador.app.Tiiku.Duia.KJZ.bean.BaseModle
import com.garvador.app.Tiiku.Duia.KJZ.bean.BookCommodityListBean
import com.garvador.app.Tiiku.Duia.KJZ.bean.BookWxPayEvent
import com.garvador.app.Tiiku.Duia.KJZ.bean.MessageEvent
import com.garvador.app.Tiiku.Duia.KJZ.bean.WapLoginFree
import com.garvador.app.Tiiku.Duia.KJZ.utils.PreferenceUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.SchemeJumpUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.StartActivityUtil
import com.garvador.app.Tiiku.Duia.KJZ.utils.StorageUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.StringUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.ToastUtils
import com.garvador.app.Tiiku.Duia.KJZ.utils.UserInfoCache
import com.ssx.library.utils.AppInfoUtils
import com.tencent.b.a.f.a_2
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent

import duia.duiaapp.login.core.helper.LoginParamHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.HashMap
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pay.clientZfb.PayResult
import pay.clientZfb.ZfbPayClient
import pay.clientZfb.config.SellerType
import pay.clientZfb.net.BaseModel
import pay.clientZfb.paypost.PayDetailsCallBack
import pay.clientZfb.paypost.PayListEntity
import pay.clientZfb.paypost.PayPresenter
import pay.freelogin.WapJumpUtils

/**
 * The four lifecycle overrides at the end of the class report post-create, post-resume, start and
 * stop to the NBS engine and then call the base class. The page behaviour itself is set up in
 * initOpration.
 */
@NBSInstrumented
class SellBookActivity : BaseActivity(), TraceFieldInterface {

    /**
     * The address that showData loads. It is read from the "data" extra on create and on each new
     * intent, and getBookCommodityList replaces it with a detail page URL.
     */
    lateinit var url: String
    var title: String = ""
    lateinit var payPresenter: PayPresenter
    /**
     * Assigned from the orderId field of a payorder command. paySuccess and payFail both read it,
     * so they have to run after such a command has set it, or the lateinit access throws.
     */
    lateinit var orderId: String
    /**
     * When true, goBack closes the activity instead of stepping back through the web history.
     * shouldOverrideUrlLoading sets it again on every navigation.
     */
    internal var isFinish: Boolean = false
    internal var bookPaySuccess = false
    lateinit var api: a_2
    lateinit var CRE_DUIA: String
    /**
     * Message codes for zfbClientHandler. A SDK_PAY_FLAG message carries the raw result string in
     * msg.obj, and a SDK_CHECK_FLAG message carries a value that is shown as text.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_CHECK_FLAG = 2

    /**
     * This handler is passed to ZfbPayClient in the payorder branch, so that client's result
     * messages are handled here on the thread that built the activity.
     */
    private val zfbClientHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG
                -> // 支付宝返回码
                {
                    val resultInfo = msg.obj as String
                    // Only resultStatus is read from the parsed result. "9000" shows a toast and
                    // calls paySuccess, which closes this screen and opens the order result.
                    // "8000" only shows a toast. "6001" also logs a pay_exception event. Any other
                    // status logs the event and calls payFail.
                    val result = PayResult(resultInfo).resultStatus
                    if (TextUtils.equals(result, "9000")) {
                        ToastUtils.showToast(baseContext, "支付成功", 0)
                        paySuccess()
                    } else if (TextUtils.equals(result, "8000")) {
                        ToastUtils.showToast(baseContext, "支付结果确认中", 0)
                    } else if (TextUtils.equals(result, "6001")) {
                        ToastUtils.showToast(baseContext, "支付取消", 0)
                        MobclickAgent.onEvent(baseContext, "pay_exception", getEventMap("支付宝支付", "支付取消"))
                    } else {
                        ToastUtils.showToast(baseContext, "支付失败", 0)
                        MobclickAgent.onEvent(baseContext, "pay_exception", getEventMap("支付宝支付", "支付失败"))
                        // payFail loads a new page into the WebView, so the user stays on this
                        // screen after a failure.
                        payFail()

                    }
                }
                SDK_CHECK_FLAG
                -> ToastUtils.showToast(baseContext, "检查结果为：" + msg.obj, 0)
            }
        }
    }


    /**
     * EventBus is registered as soon as the layout is set, so onEvent(BookWxPayEvent) can receive
     * events. This is paired with the unregister call in onDestroy.
     */
    override fun setContentLayout() {
        setContentView(R.layout.activity_sellbook)
        EventBus.getDefault().register(this)
    }

    /**
     * A tap on the back bar goes through goBack, the same path as the back key. A tap on the
     * offline image retries the load through showData.
     */
    override fun onClick(v: View) {
        NBSEventTraceEngine.onClickEventEnter(v, this)
        if (v.id == com.garvador.app.Tiiku.Duia.RLSSX.R.id.view_back_ll) {
            goBack()
        } else if (v.id == com.garvador.app.Tiiku.Duia.RLSSX.R.id.iv_sellbook_nonet) {
            showData()
        }
        NBSEventTraceEngine.onClickEventExit()
    }

    override fun onBackPressed() {
        goBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here, so the web history is walked before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initResources() {
        Log.e("initres", "web")
        // These two extras are read again in onNewIntent, where they replace the current page.
        url = intent.getStringExtra("data")
        title = intent.getStringExtra("title")
    }

    /**
     * The title is set only when it is non-empty. Otherwise the layout's own text stays until the
     * page reports its title.
     */
    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_conversation).visibility = View.GONE
        if (!TextUtils.isEmpty(title)) {
            (findViewById<View>(R.id.subject_title) as TextView).text = title
        }
    }

    override fun initOpration() {

        // The settings are applied before any load. showData at the end of this method starts the
        // first one.
        val webSetting = findViewById<View>(R.id.wv_sellbook) as WebView
        val settings = webSetting.settings
        settings.javaScriptEnabled = true
        webSetting.settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.useWideViewPort = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true
        webSetting.settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= 21) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        (findViewById<View>(R.id.wv_sellbook) as WebView).webViewClient = object : NBSWebViewClient() {
            // Once the page has loaded, its own title replaces the one from the intent.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                (findViewById<View>(R.id.subject_title) as TextView).text = view?.title
                (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.VISIBLE
                (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).progress = 0
            }


            // Every navigation is consumed by returning true. A URL with no JSON block is loaded
            // again by hand into wv_sellbook. A URL with a block is treated as a command and is
            // never loaded.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var data = ""
                try {
                    data = URLDecoder.decode(url?.replace("%20".toRegex(), "\\+")?.replace(":".toRegex(),
                            "%3A")?.replace("/".toRegex(), "%2F"), "utf-8")

                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // Order list pages and the pay-success page set isFinish, so pressing back there
                // closes the activity.
                if (data.contains("wap/bookOrder/list") || data.contains("wap/order/list") || data.contains("/bookOrder/paySuccess")) {
                    isFinish = true
                } else {
                    isFinish = false
                }
                Log.e("StartActivityUtil", "jumpToWapBooksDetail url:" + data)
                //抬头js判断内容
                val pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(data)
                if (matcher.find()) {
                    isFinish = false
                    val json = matcher.group()
                    val `object` = com.alibaba.fastjson.JSON.parseObject(json)
                    // A comdetail command acts only when a comId is present and the user is not
                    // logged in. It then stores the comId under "bookComId" and opens the login
                    // scheme with task set to finish. When the user is logged in, nothing happens.
                    if (data.contains("http://comdetail/")) {
                        val comId = `object`.getString("comId")
                        if (StringUtils.isNotEmpty(comId) && !UserInfoCache.isLogin()) {
                            val bundle = Bundle()
                            bundle.putString("task", "finish")
                            PreferenceUtils.putString(baseContext, "bookComId", comId)
                            SchemeJumpUtils.jump(baseContext, "duia", "login", "scheme", bundle, "goods_list", "r_spxqyzcwz_goodsregister")
                        }
                    } else if (data.contains("http://payorder")) {
                        // For a payorder command, PayPresenter looks up the order details.
                        // successCallZfbPay starts ZfbPayClient with zfbClientHandler, and
                        // callwxPay asks for the wx package for the same order, whose result
                        // onEvent(BookWxPayEvent) handles. The other callbacks do nothing.
                        orderId = `object`.getString("orderId")
                        if (StringUtils.isNotEmpty(orderId)) {
                            payPresenter = PayPresenter(this@SellBookActivity, null)
                            payPresenter.findBookPayDetails(orderId, object : PayDetailsCallBack {
                                override fun successCallZfbPay(payListEntity: PayListEntity) {
                                    // Each field is turned into text by string concatenation, and
                                    // programName is passed twice.
                                    ZfbPayClient(this@SellBookActivity, SellerType.duia, zfbClientHandler, resources.getString(R.string.private_seller), resources.getString(R.string.public_zfb), "" + payListEntity.programName,
                                            "" + payListEntity.programName, "" + payListEntity.price, "" + payListEntity.payNum, ApiConfig.getInstance().getPayNotifyUrl())
                                }

                                override fun faileCallZfbPay(payListEntity: PayListEntity) {

                                }

                                override fun postException(baseModel: BaseModel<*>) {

                                }

                                override fun postErro(throwable: Throwable) {

                                }

                                override fun callwxPay(money: String) {

                                    payPresenter.wxBookWapPayPackage(orderId)
                                }
                            })
                        }
                    } else if (data.contains("http://booksuccess")) {
                        // A booksuccess command acts only when appType is non-empty. It refreshes
                        // the app info, posts MessageEvent 1013 and then closes the activity.
                        if (StringUtils.isNotEmpty(`object`.getString("appType"))) {
                            AppInfoUtils.refresh(baseContext)
                            EventBus.getDefault().post(MessageEvent(1013, null))
                            finish()
                        }
                    }
                } else {
                    (findViewById<View>(R.id.wv_sellbook) as WebView).loadUrl(url)
                }
                return true
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null && request.url != null) {
                    val urlString = request.url.toString()
                    if (!TextUtils.isEmpty(urlString)) {
                        shouldOverrideUrlLoading(view, urlString)
                    }
                }
                return true
            }

            // On a load error the spinner is hidden and the offline image is shown. Tapping that
            // image calls showData to retry.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.GONE
                (findViewById<View>(R.id.iv_sellbook_nonet) as ImageView).visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Any SSL error cancels the load instead of continuing it.
                handler?.cancel()
            }
        }
        (findViewById<View>(R.id.wv_sellbook) as WebView).webChromeClient = object : WebChromeClient() {

            // The bar follows the page's progress and is hidden at 100, as it also is in
            // onPageFinished.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).progress = newProgress
                if (newProgress >= 100) {
                    (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.GONE
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                (findViewById<View>(R.id.subject_title) as TextView).text = title
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

                return super.onJsAlert(view, url, message, result)
            }

        }
        showData()
    }

    /**
     * The network is checked before each load. When offline, both the WebView and the progress bar
     * are hidden.
     */
    private fun showData() {
        if (NetworkUtils.isConnected(baseContext)) {
            (findViewById<View>(R.id.iv_sellbook_nonet) as ImageView).visibility = View.GONE
            (findViewById<View>(R.id.wv_sellbook) as WebView).visibility = View.VISIBLE
            (findViewById<View>(R.id.wv_sellbook) as WebView).loadUrl(url)
        } else {
            (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.GONE
            (findViewById<View>(R.id.wv_sellbook) as WebView).visibility = View.GONE
            (findViewById<View>(R.id.sellbook_progress_bar) as ProgressBar).visibility = View.GONE
        }
    }

    override fun initListener() {
        (findViewById<View>(R.id.view_back_ll) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.iv_sellbook_nonet) as ImageView).setOnClickListener(this)

    }

    /**
     * The WebView is cleared and destroyed after super.onDestroy. clearCache(true) removes the
     * disk cache as well as the memory cache.
     */
    override fun onDestroy() {
        Log.e("initres", "onDestroy")
        super.onDestroy()
        clearCache()
        (findViewById<View>(R.id.wv_sellbook) as WebView).destroy()
        EventBus.getDefault().unregister(this)
    }

    private fun clearCache() {
        (findViewById<View>(R.id.wv_sellbook) as WebView).clearCache(true)
        (findViewById<View>(R.id.wv_sellbook) as WebView).clearHistory()
    }

    /**
     * Closing is decided in this order: isFinish, then the current URL being an order list page,
     * then whether the WebView history can go back. For example, on a wap/bookOrder/list page,
     * back closes the screen even when there is history behind it.
     */
    fun goBack() {
        if (!isFinish) {
            val webView = findViewById<View>(R.id.wv_sellbook) as WebView
            if (webView.url != null) {
                val s = webView.url
                if (s.contains("wap/order/list")) {
                    finish()
                    return
                }
                if (s.contains("wap/bookOrder/list")) {
                    finish()
                    return
                }
            }
            if ((findViewById<View>(R.id.wv_sellbook) as WebView) != null && (findViewById<View>(R.id.wv_sellbook) as WebView).canGoBack()) {
                (findViewById<View>(R.id.wv_sellbook) as WebView).goBack()
            } else {
                finish()
            }
        } else {
            finish()
        }

    }

    /**
     * Builds the attribute map for MobclickAgent pay_exception events, for example sku "支付宝支付"
     * with param "支付取消".
     */
    fun getEventMap(sku: String, param: String): Map<String, String> {
        val map = HashMap<String, String>()
        map.put("sku", sku)
        map.put("param", param)
        return map
    }

    /**
     * Result 0 means success and -1 means failure, each with a toast and its own follow-up. -2
     * only shows a toast. 5 clears "bookComId", closes this screen and opens the book detail for
     * messageEvent.comId. Any other value is ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: BookWxPayEvent) {
        if (messageEvent.result == 0) {
            showToast("支付成功")
            paySuccess()

        } else if (messageEvent.result == -2) {
            showToast("支付取消")
        } else if (messageEvent.result == -1) {

            showToast("支付失败")
            payFail()
        } else if (messageEvent.result == 5) {
            PreferenceUtils.putString(baseContext, "bookComId", "")
            // finish only schedules the close, so the jump on the next line still runs with this
            // activity as its context.
            finish()
            StartActivityUtil.jumpToBookDetail(this, UserInfoCache.getUserId().toString(), messageEvent.comId)
        }
    }

    /**
     * Closes the activity and then opens the order result for orderId, passing "44" exactly as
     * given.
     */
    private fun paySuccess() {
        finish()
        StartActivityUtil.jumpToOrderResult(this@SellBookActivity, orderId, "44")

    }

    /**
     * A logged-out user gives studentId 0 and an empty unicode. The WapLoginFree bean carries the
     * app type, the stored sku id and orderId into WapJumpUtils, which builds the page that is
     * then loaded here.
     */
    private fun payFail() {
        var studentId = 0
        var unicode = ""
        if (UserInfoCache.isLogin() && UserInfoCache.getUser() != null) {
            studentId = UserInfoCache.getUser().id
            unicode = UserInfoCache.getUser().password

        }
        val loginFreeBean = WapLoginFree()
        loginFreeBean.appType = AppConfig.APP_TYPE
        val bean = StorageUtils.getSku(baseContext)
        loginFreeBean.sku = "" + bean.skuId
        loginFreeBean.orderId = orderId

        val url = WapJumpUtils.getWapUrl(studentId, unicode, LoginParamHelper.getChannel()
                , DeviceUtils.getDeviceId(baseContext), "45", loginFreeBean)
        (findViewById<View>(R.id.wv_sellbook) as WebView).loadUrl(url)

    }


    /**
     * Fetches the commodity list on the io scheduler, bound to the activity lifecycle, and handles
     * the result on the main thread. Only the first element is used: it is cast to Int and turned
     * into a detail URL, and that URL is also stored in url so a retry reloads it. A null resInfo,
     * a null list or an empty list leaves the page as it is, and errors are only logged.
     */
    fun getBookCommodityList() {
        val api = com.garvador.app.Tiiku.Duia.KJZ.api.ServiceFactory.getService()

        val call = api!!.getBookCommodityList(AppInfoUtils.getAppType())

        call.subscribeOn(Schedulers.io())
                .compose(this@SellBookActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseModle<BookCommodityListBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(bookListBeanBaseModle: BaseModle<BookCommodityListBean>) {
                        Log.e("booklist", "onnext")
                        if (bookListBeanBaseModle.resInfo != null) {
                            val bean = bookListBeanBaseModle.resInfo
                            if (bean.bookCommodityList != null) {
                                if (bean.bookCommodityList.size > 0) {
                                    val id = bean.bookCommodityList[0] as Int
                                    url = StartActivityUtil.getBookDetailUrl(baseContext, id.toString())
                                    (findViewById<View>(R.id.wv_sellbook) as WebView).loadUrl(url)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e("booklist", e.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }


    /**
     * Sends the current user's id and the app type on a new thread. Any onNext sets
     * bookPaySuccess, whatever the response holds, and errors are only logged.
     */
    fun startUpArea() {
        val api = com.garvador.app.Tiiku.Duia.KJZ.api.ServiceFactory.getService()

        val call = api!!.startUpArea(AppInfoUtils.getCurrentUser().getId().toLong(), AppInfoUtils.getAppType())

        call.subscribeOn(Schedulers.newThread())
                .compose(this@SellBookActivity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseModle<String>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(bookListBeanBaseModle: BaseModle<String>) {
                        Log.e("booklist", "onnext")
                        bookPaySuccess = true
                    }

                    override fun onError(e: Throwable) {
                        Log.e("booklist", e.toString())
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Reads the extras again and reloads, so a reused instance shows the new page. isFinish keeps
     * its old value until the next navigation sets it again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            url = intent.getStringExtra("data")
            title = intent.getStringExtra("title")
            initView()
            showData()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSEventTraceEngine.onPostCreateEvent(this.javaClass.simpleName)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.javaClass.simpleName)
        super.onPostResume()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.simpleName)
        super.onStart()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.simpleName)
        super.onStop()
    }

}
