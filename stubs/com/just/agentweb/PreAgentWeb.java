/*
 * Stand-in for AgentWeb's PreAgentWeb (com.just.agentweb, not served): the built AgentWeb, ready to load
 * a url into its WebView.
 */
package com.just.agentweb;

public final class PreAgentWeb {

    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            agentWeb.getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
