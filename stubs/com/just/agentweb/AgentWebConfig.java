/*
 * Stand-in for AgentWeb's AgentWebConfig (see AgentWeb.java): the cookie setting the app calls.
 */
package com.just.agentweb;

import android.webkit.CookieManager;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Sets a cookie ("name=value") for the url in the WebViews' cookie store. */
    public static void syncCookie(String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookies);
        cookieManager.flush();
    }
}
