/*
 * Retrofit interface for advertising, feedback and joke endpoints, all suspend GETs; create()
 * assembles a new logging OkHttp client and a Gson-backed Retrofit instance per call, with the
 * base URL overridable through the happyvideo.base_url system property.
 */
package com.bralazo.wk.jetpack.api

import com.bralazo.wk.jetpack.HttpLogginInterceptor
import com.bralazo.wk.jetpack.data.AdSupplyResponse
import com.bralazo.wk.jetpack.data.BaseResponse
import com.bralazo.wk.jetpack.data.FadeBackResponse

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SimpleService
{
    @GET("Advertise")
     suspend fun isAdvertise(): BaseResponse

    @GET("AdvertiseSupply")
    suspend fun isAdvertiseSupply(): AdSupplyResponse

    @GET("addServlet")
    suspend fun addFadeBack(@QueryMap options:Map<String,String>):FadeBackResponse

    @GET("jokeServlet")
    suspend fun getJockList()

    companion object
    {
        // Default base URL, also used by LoginService.create().
        const val ONLINE_URL="http://203.0.113.19:8876/happyvideo/"
        const val DEBUG_URL="http://192.168.1.102:8876/happyvideo/"

        fun create(): SimpleService
        {
            var logger = HttpLogginInterceptor().apply { level(HttpLogginInterceptor.Level.BASIC) }//生成一个日志拦截器对象
            var client = OkHttpClient.Builder().addInterceptor(logger).build()//将拦截器添加到httpClient客户端
            return Retrofit.Builder()
                .baseUrl(System.getProperty("happyvideo.base_url", ONLINE_URL))
                .client(client) //将httpClient添加到retrofit客户端
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(SimpleService::class.java)
        }
    }
}
