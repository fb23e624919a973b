/*
 * Stand-in for AgentWeb's WebLifeCycle (see AgentWeb.java).
 */
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
