/*
 * Stand-in for AgentWeb's IAgentWebSettings (see AgentWeb.java): applies settings to a WebView.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
