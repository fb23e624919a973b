package com.evdanix.duiavideomiddle.net

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs each request and response of the video API through its Logger, at the level set
 * (okhttp's logging interceptor does the work).
 */
class HttpLogInterceptor(private val logger: Logger) : Interceptor {

    interface Logger {
        fun log(message: String)
    }

    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val delegate = HttpLoggingInterceptor { logger.log(it) }

    fun setLevel(level: Level): HttpLogInterceptor {
        delegate.level = HttpLoggingInterceptor.Level.valueOf(level.name)
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
