package com.evdanix.duiba.base_core.http.cache

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the body of each successful answer in HttpCacheHelper, under the request's url and its query or form parameters.
 */
class HttpCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) return response
        val params = LinkedHashMap<String, String?>()
        val url = request.url()
        for (name in url.queryParameterNames()) params[name] = url.queryParameter(name)
        val body = request.body()
        if (body is FormBody) {
            for (i in 0 until body.size()) params[body.name(i)] = body.value(i)
        }
        val text = response.peekBody(Long.MAX_VALUE).string()
        HttpCacheHelper.putCache(url.toString(), params, text)
        return response
    }
}
