/*
 * Shows a web page inside an AgentWeb container, opened either for a serialized PosterBean under
 * "poster_data" or for a plain address under "web_url". onCreate first builds the final URL from
 * the extras, appending query parameters through querySeparator. It then builds the AgentWeb view
 * with a title-updating chrome client and a navigation filter, and loads the URL. After loading
 * starts, it turns off file access on the settings and registers the "supportJs" JavaScript
 * object. The companion starters write the same extra keys that onCreate reads.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.library.duia_utils.StringUtils
import com.evdanix.posters.R
import com.evdanix.posters.model.PosterBean
import com.evdanix.tool_core.utils.StringUtils2
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

class PosterAgentWebActivity : AppCompatActivity() {
    /**
     * Final address passed to go(); it stays null when the extras hold neither key.
     */
    private var url: String? = null
    /**
     * Set from the bean's topTitle or from "web_title"; if still empty, the first page title
     * received fills it.
     */
    private var webTitle: String? = null
    private var mPosterBean: PosterBean? = null
    private lateinit var agentBuilder: AgentWeb.CommonBuilder
    private val webViewClient: WebViewClient = PosterWebViewClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activiy_agent_web)

        val bundle = intent.extras
        bundle?.let {
            if (it.containsKey("poster_data")) {
                mPosterBean = it.getSerializable("poster_data") as PosterBean
                webTitle = mPosterBean?.topTitle
                url = if (mPosterBean?.displayType == 2) {
                    if (mPosterBean?.jumpType == 22) {
                        // jumpButtonText must be non-null on this branch; after splitting on "+",
                        // only the first two parts are used.
                        if (mPosterBean?.jumpButtonText!!.contains("+")) {
                            val subStrings = mPosterBean?.jumpButtonText!!.split("+")
                            mPosterBean?.content + querySeparator(mPosterBean?.content) + "os=2&btnText1=${subStrings[0]}&btnText2=${subStrings[1]}"
                        } else {
                            mPosterBean?.content + querySeparator(mPosterBean?.content) + "os=2&btnText1=" + mPosterBean?.jumpButtonText
                        }
                    } else {
                        mPosterBean?.content
                    }
                } else {
                    mPosterBean?.content
                }
            } else if (it.containsKey("web_url")) {
                url = it.getString("web_url")
                url?.let { webUrl ->
                    if (!webUrl.contains("www.xiaohongshu.com")) {
                        url = webUrl + querySeparator(webUrl) + "os=2"
                    }
                }
                // A title is only read alongside "web_url"; the poster branch takes its title from
                // the bean.
                if (it.containsKey("web_title")) {
                    webTitle = it.getString("web_title")
                }
            }
        }

        findViewById<ImageView>(R.id.poster_web_back).setOnClickListener { finish() }

        // 填充
        val contentLayout = findViewById<RelativeLayout>(R.id.rl_content)
        // Cleared so the AgentWeb view becomes the only child of the content layout.
        contentLayout.removeAllViews()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        agentBuilder = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, layoutParams)
                .useDefaultIndicator()
        val mAgentWeb = agentBuilder
                .setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        // An explicit title wins; otherwise the page's own title is shown, and the
                        // view is refreshed on every title received.
                        if (StringUtils.isEmpty(webTitle)) {
                            this@PosterAgentWebActivity.webTitle = title
                        }
                        findViewById<TextView>(R.id.poster_web_title).text = webTitle
                    }
                })
                .setWebViewClient(object : WebViewClient() {
                    // Blocked or null URLs return true, so the WebView loads nothing; allowed ones
                    // go to the string overload, whose result is ignored here.
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        val url = request?.url?.toString()
                        url?.let {
                            if (!StringUtils2.isUrlAllowed(it)) {
                                return true
                            }
                            shouldOverrideUrlLoading(view, it)
                        }
                        return true
                    }

                    // Returns true on every path except a failure in the scheme branch, where
                    // false lets the WebView handle the URL itself.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {

                        if (!StringUtils2.isUrlAllowed(url))
                            return true

                        try {
                            // 如果不是http开头的话，可以判断为其它业务自定义跳转，
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                // 检测，防止crash
                                if (StringUtils2.isIntentAvailable(intent)) {
                                    startActivity(intent)
                                }
                                return true
                            }
                        } catch (e: Exception) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            return false
                        }

                        url.let {
                            // Matches any text between an opening and a closing brace in the
                            // decoded URL.
                            val pattern: Pattern? = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE)
                            var matcher: Matcher? = null
                            try {
                                val string = it.replace("%20".toRegex(), "\\+")
                                        .replace(":".toRegex(), "%3A")
                                        .replace("/".toRegex(), "%2F")
                                val decode = URLDecoder.decode(string, "utf-8")
                                matcher = pattern?.matcher(decode)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The URL is loaded only when no brace span is found or decoding
                            // failed; a URL containing one is dropped, since true is still
                            // returned.
                            if (matcher == null || !matcher.find()) {
                                view?.loadUrl(it)
                            }
                        }
                        return true
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url)

        // File access is switched off on the same settings object right after loading begins.
        WebSettingsUtils.setFileAccess(mAgentWeb.agentWebSettings.webSettings, false)
        WebSettingsUtils.setFileUrlAccess(mAgentWeb.agentWebSettings.webSettings, false)
        mAgentWeb.agentWebSettings.webSettings.allowUniversalAccessFromFileURLs = false
        // Text is never rendered below 8.
        mAgentWeb.agentWebSettings.webSettings.minimumFontSize = 8 //设置字体最小显示值
        // 添加js
        mAgentWeb.jsInterfaceHolder.addJavaObject("supportJs", SupportJs(this, mPosterBean))
        mAgentWeb.webCreator.webView.setDownloadListener(UnsupportedDownloadListener)
    }

    /**
     * Gives "&" when the target already has a query, otherwise "?", including for null.
     */
    private fun querySeparator(target: String?): String =
            if (target?.contains("?") == true) "&" else "?"

    companion object {
        /**
         * Stores the bean under "poster_data", the key onCreate checks before "web_url".
         */
        fun startPosterPage(context: Context, posterBean: PosterBean) {
            val intent = Intent(context, PosterAgentWebActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("poster_data", posterBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Empty url or title values are left out, so with no url onCreate reads no address and url
         * stays null.
         */
        fun startWebPage(context: Context, url: String? = null, title: String? = null) {
            val intent = Intent(context, PosterAgentWebActivity::class.java)
            val bundle = Bundle()
            if (!StringUtils.isEmpty(url)) {
                bundle.putString("web_url", url)
            }
            if (!StringUtils.isEmpty(title)) {
                bundle.putString("web_title", title)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
