package com.evdanix.ssx.app_ssx.ui.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web pages' access to a WebView's settings.
 */
public class WebViewHelper {

    public static WebSettings getSettings(WebView webView) {
        return webView.getSettings();
    }
}
