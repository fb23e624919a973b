/*
 * Each list is stored as Gson JSON in its own private preferences file. The key joins the kind of
 * data with the subject number, so one subject's data never overwrites another's. Reads give null
 * when nothing was saved or the context is null, and clear wipes the whole file for every subject
 * at once.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The home page's forum data of the last successful load, per subject, shown when a later load
 * fails.
 */
public class ForumCache {

    private static final String PREFS = "ssx_forum_cache";

    public static void saveTopicLabels(Context context, int subject, List<LabelLunTanHomeSearch> list) {
        save(context, "labels_" + subject, list);
    }

    public static List<LabelLunTanHomeSearch> getTopicLabels(Context context, int subject) {
        // The anonymous TypeToken subclass keeps the list's element type, so Gson rebuilds
        // LabelLunTanHomeSearch objects rather than plain maps.
        return read(context, "labels_" + subject, new TypeToken<List<LabelLunTanHomeSearch>>() {
        }.getType());
    }

    public static void saveHotTopics(Context context, int subject, List<TopicGeneralTop3> list) {
        save(context, "hot_" + subject, list);
    }

    public static List<TopicGeneralTop3> getHotTopics(Context context, int subject) {
        return read(context, "hot_" + subject, new TypeToken<List<TopicGeneralTop3>>() {
        }.getType());
    }

    /**
     * Package-private, so only code in this package can wipe the cache.
     */
    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static void save(Context context, String key, Object value) {
        if (context == null) return;
        // A null list is stored as a null string, which SharedPreferences treats as removing the
        // key, so a later read gives null.
        prefs(context).edit().putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    private static <T> T read(Context context, String key, Type type) {
        if (context == null) return null;
        String json = prefs(context).getString(key, null);
        // The type argument is not checked: the Type passed in must match the type the caller
        // expects, as the labels TypeToken does for the "labels_" keys.
        return json == null ? null : new Gson().<T>fromJson(json, type);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
