/*
 * Turns statistics events into strings written to the info log; the named methods only fix the
 * event text before calling onEvent.
 */
package com.evdanix.tool_core.helper;

import android.util.Log;

/**
 * 统计打点。统计服务在这里没有，事件记入日志
 */
public class StatHelper {

    private static final String TAG = "StatHelper";

    public static void onEvent(String event, String label) {
        // A null label logs the event alone; otherwise a colon joins them, e.g.
        // onLivingPlay("home", "x") logs "直播播放-home:x".
        Log.i(TAG, event + (label == null ? "" : ":" + label));
    }

    public static void onLivingPlay(String from, String label) {
        onEvent("直播播放-" + from, label);
    }

    public static void onClassActivityClick() {
        onEvent("班级活动点击", null);
    }

    public static void onClassActivityFirstOpenToday() {
        onEvent("班级活动今日首次打开", null);
    }

    public static void onGuideClick() {
        onEvent("引导点击", null);
    }

    public static void onLearningRecordClick() {
        onEvent("学习记录点击", null);
    }
}
