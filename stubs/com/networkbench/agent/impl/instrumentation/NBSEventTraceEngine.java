/*
 * Stand-in for Tingyun APM's click tracing (com.networkbench, not served), which its bytecode
 * instrumentation leaves around click handlers: nothing is traced.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object owner) {
    }

    public static void onClickEventExit() {
    }
}
