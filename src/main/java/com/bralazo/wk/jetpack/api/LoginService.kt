/*
 * Retrofit interface for the account and payment endpoints: each call is a suspend, form-encoded
 * POST whose fields form the request body, with the reply parsed by Gson into its response class.
 * create() builds a fresh OkHttp client with a basic-level logging interceptor and a new Retrofit
 * instance on every call, taking the base URL from the happyvideo.base_url system property and
 * otherwise from SimpleService's online URL.
 */
package com.bralazo.wk.jetpack.api

import com.bralazo.wk.bean.PayResponse
import com.bralazo.wk.jetpack.HttpLogginInterceptor
import com.bralazo.wk.jetpack.data.BaseResponse
import com.bralazo.wk.jetpack.data.IntResponse
import com.bralazo.wk.jetpack.data.LoginResponse

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService
{
    @POST("checkPass")//查看密码正确性
    @FormUrlEncoded
    suspend fun checkPass(@Field( "id" ) id:String): IntResponse

    @POST("pay")//预支付
    @FormUrlEncoded
    suspend fun pay(@Field( "amount" ) amount:String,@Field( "id" ) id:String):PayResponse

    @POST("payNotify")//订单回调
    @FormUrlEncoded
    suspend fun payNotify(@Field( "id" ) id:String,@Field( "paytype" ) paytype:Int ):LoginResponse

    @POST("consume")
    @FormUrlEncoded
    suspend fun consume(@Field( "id" ) id:String,@Field( "increase" ) increase:Int ):IntResponse

    @POST("getstar")//获取账户星数
    @FormUrlEncoded
    suspend fun getStar(@Field( "id" ) id:String ):IntResponse

    // register is overloaded: this form sends a type field and parses BaseResponse, while the
    // two-field form below posts to the same path but parses LoginResponse.
    @POST("register")//注册账号
    @FormUrlEncoded
    suspend fun register(@Field( "username" ) username:String,@Field( "password" ) password:String,@Field( "type" ) type:String): BaseResponse

    @POST("wxlogin")//微信登录
    @FormUrlEncoded
    suspend fun wxlogin(@Field( "username" ) username:String,@Field( "password" ) password:String): LoginResponse

    @POST("login")//登录账号
    @FormUrlEncoded
    suspend fun login(@Field( "username" ) username:String,@Field( "password" ) password:String,@Field( "type" ) type:String): LoginResponse

    @POST("register")
    @FormUrlEncoded
    suspend fun register(@Field( "username" ) username:String,@Field( "password" ) password:String): LoginResponse

    @POST("unreigster")
    @FormUrlEncoded
    suspend fun unreigster(@Field( "username" ) username:String): LoginResponse

    companion object
    {
        val logger = HttpLogginInterceptor().apply { level(HttpLogginInterceptor.Level.BASIC) }//生成一个日志拦截器对象
        val client = OkHttpClient.Builder().addInterceptor(logger).build()//将拦截器添加到httpClient客户端
        fun create(): LoginService
        {
            // A new client per create() call gives each service instance its own connection pool.
            val logger = HttpLogginInterceptor().apply { level(HttpLogginInterceptor.Level.BASIC) }//生成一个日志拦截器对象
            val client = OkHttpClient.Builder().addInterceptor(logger).build()//将拦截器添加到httpClient客户端
            // Retrofit requires the base URL to end in "/", which both URLs in SimpleService do.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("happyvideo.base_url", SimpleService.ONLINE_URL))
                .client(client) //将httpClient添加到retrofit客户端
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(LoginService::class.java)
        }
    }
}
