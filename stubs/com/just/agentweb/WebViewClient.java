/*
 * Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served): the platform WebViewClient
 * that the app overrides.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
