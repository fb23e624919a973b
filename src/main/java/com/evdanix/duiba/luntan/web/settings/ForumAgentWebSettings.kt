/*
 * Applies the forum's WebView settings on top of the AgentWeb defaults and tags the user agent.
 * toSetting first lets the base class configure the WebView. It then blocks file access from pages
 * and from file URLs and keeps network images loading. Finally it sets the encoding and font
 * sizes, enables geolocation, and appends the app id, current SKU and app version to the existing
 * user agent.
 */
package com.evdanix.duiba.luntan.web.settings

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.frame.AppEnvironment
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

class ForumAgentWebSettings : AbsAgentWebSettings() {

    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
        super.toSetting(webView)
        // For example, SKU 3, version "2.1" and app id 7 give a suffix of "
        // exampleco-app7-skuid3-version2.1".
        val appTag = "skuid" + SkuHelper.SKU_ID_CURRENT +"-version"+ getAppVersionName(webView.context)
        val appId = AppEnvironment.getAppId()
        val userAgentString = webSettings.userAgentString + " exampleco-app"+appId+"-"+appTag

        webSettings.setBlockNetworkImage(false)

        WebSettingsHelper.setFileAccessAllowed(webSettings, false)
        // The file-URL access settings exist only from API 16, so they are skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WebSettingsHelper.setFileAccessFromFileUrlsAllowed(webSettings, false)
            webSettings.setAllowUniversalAccessFromFileURLs(false)
        }

        webSettings.setNeedInitialFocus(true)
        webSettings.setDefaultTextEncodingName("gb2312")//设置编码格式
        webSettings.setDefaultFontSize(16)
        webSettings.setMinimumFontSize(12)
        webSettings.setGeolocationEnabled(true)
        webSettings.setUserAgentString(userAgentString)
        return this
    }

    override fun bindAgentWebSupport(agentWeb: AgentWeb) {
    }

    fun getAppVersionName(context: Context): String {
        var versionName = ""
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // If the package lookup fails or versionName is null, the result is an empty string, and
        // the tag then ends in "-version".
        versionName = packageInfo?.versionName ?: ""
        return versionName
    }
}
