package com.bralazo.wk.jetpack

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

/**
 * BASIC logs the request line and the response code; BODY also logs both bodies.
 */
class HttpLogginInterceptor(private val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()) : Interceptor by logging {
    enum class Level { BASIC, BODY }

    fun level(level: Level) {
        logging.level = HttpLoggingInterceptor.Level.valueOf(level.name)
    }
}
