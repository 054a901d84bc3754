package com.bralazo.wk.jetpack

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * BASIC logs the request line and the response code; BODY also logs both bodies.
 */
class HttpLogginInterceptor : Interceptor {
    enum class Level { BASIC, BODY }

    private var level = Level.BASIC

    fun level(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = chain.proceed(request)
        Log.d(TAG, "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - start}ms)")
        if (level == Level.BODY) {
            request.body?.let {
                val buffer = Buffer()
                it.writeTo(buffer)
                Log.d(TAG, buffer.readUtf8())
            }
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
