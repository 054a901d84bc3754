/*
 * Declares the Retrofit interface for the unified-order POST and a companion that builds instances
 * of it. Request and reply bodies go through the Simple XML converter and are logged in full by
 * HttpLogginInterceptor. Each call to create builds a new logger, client and Retrofit.
 */
package com.bralazo.wk.pay

import com.bralazo.wk.jetpack.HttpLogginInterceptor
import com.dravonex.pay.wx.OrederSendInfo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface WxPayService {
    // 定义接口常量
    companion object {

        val logger: HttpLogginInterceptor = HttpLogginInterceptor().apply {
            level(HttpLogginInterceptor.Level.BODY)
        }

        val client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(logger)
            .build()

        // 创建WxPayService对象
        fun create() : WxPayService{
            var logger = HttpLogginInterceptor()
            logger.apply {
                logger.level(HttpLogginInterceptor.Level.BODY)
            }
            var client = OkHttpClient.Builder()
                .addInterceptor(logger)
                .build()

            return Retrofit.Builder()
                .baseUrl(System.getProperty("wxpay.base_url", "https://api.mch.weixin.qq.com/"))
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build()
                .create(WxPayService::class.java)
        }
    }



    /**
     * The leading slash resolves the path against the host root of the base URL. Because payWx
     * suspends, it must be called from a coroutine, and a non-2xx reply throws HttpException.
     */
    @POST("/pay/unifiedorder")
    suspend fun  payWx(@Body ordersendinfo: OrederSendInfo): WxSendInfoResponse


}
