/*
 * Stand-in for cn.jpush.android.api.JPushInterface of the JPush SDK (not served): tag requests
 * are kept on this device only, as no push service is reachable here.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {
    private static final Set<String> TAGS = new HashSet<>();

    private JPushInterface() {
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        TAGS.addAll(tags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        TAGS.removeAll(tags);
    }
}
