/*
 * Stand-in for AgentWeb's WebChromeClient (see AgentWeb.java): the platform client.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
