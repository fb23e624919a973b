/*
 * Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb, not served): the WebView follows its
 * activity's life cycle.
 */
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
