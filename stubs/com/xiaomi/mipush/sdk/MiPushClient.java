/* Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk, not served): called members only. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Without the Xiaomi push service no registration happens: no regId, and no command result
 * reaches the receiver. Subscribed topics are kept in memory.
 */
public class MiPushClient {
    private static final Set<String> topics = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static List<String> getAllTopic(Context context) {
        synchronized (topics) {
            return new ArrayList<>(topics);
        }
    }

    public static void subscribe(Context context, String topic, String category) {
        synchronized (topics) {
            topics.add(topic);
        }
    }

    public static void unsubscribe(Context context, String topic, String category) {
        synchronized (topics) {
            topics.remove(topic);
        }
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }
}
