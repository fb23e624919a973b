/*
 * Extends AgentWeb's default web settings so that every WebView it configures sends its stock user
 * agent with duia-app appended to the end.
 */
package com.evdanix.duiavideomiddle.activity

import android.webkit.WebView
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.IAgentWebSettings

class UserAgentWebSettings constructor() : AgentWebSettingsImpl(){
    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
        super.toSetting(webView)
        //设置AgentWeb 的 UA
        webSettings.userAgentString = "${webSettings.userAgentString}duia-app"
        return this
    }
}
