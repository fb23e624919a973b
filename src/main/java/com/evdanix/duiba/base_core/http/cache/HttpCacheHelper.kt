package com.evdanix.duiba.base_core.http.cache

import android.content.Context
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The last successful answer of each request (url and its parameters), kept by HttpCacheInterceptor and read back when a
 * later request fails.
 */
object HttpCacheHelper {

    private const val CACHE_NAME = "duiba_http_cache"

    /** The key of a request: its url without query, then its parameters sorted by name. */
    fun cacheKey(url: String, params: Map<String, *>?): String {
        val query = params.orEmpty().toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return url.substringBefore('?') + "?" + query
    }

    fun putCache(url: String, params: Map<String, *>?, body: String) {
        ApplicationHelper.mAppContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
                .edit().putString(cacheKey(url, params), body).apply()
    }

    /** The cached answer of url with params as typeToken's type, null when there is none. */
    fun <T> getCacheObject(url: String, params: Map<String, *>?, typeToken: TypeToken<T>): T? {
        val json = ApplicationHelper.mAppContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE)
                .getString(cacheKey(url, params), null) ?: return null
        return try {
            Gson().fromJson<T>(json, typeToken.type)
        } catch (e: Exception) {
            null
        }
    }
}
