/*
 * Starts an in-app payment in two stages and keeps the app id and partner id that both stages
 * share. First, startPay builds and signs an order request. requestWxPay then posts it through
 * WxPayService on a background coroutine and hands the reply back through LiveData, which is
 * observed on the calling activity. When a reply arrives, its prepay_id and nonce_str are signed
 * again with a timestamp and passed to WxPay's pay. So startRealPay can only run after the request
 * stage has produced a reply.
 */
package com.bralazo.wk.pay

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.dravonex.pay.wx.OrederSendInfo
import com.dravonex.pay.wx.WxOrder
import com.dravonex.pay.wx.WxPay
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

object EasyWxPay {
    val appid = "YOUR_WX_APP_ID"
    val parterid = "YOUR_WX_PARTNER_ID"


    fun startPay(amout:String,context: BaseActivity){
        val sendInfo = OrederSendInfo(
            appid,
            parterid,
            WxPay.get_nonce_str(),
            "视频转换加会员费",
            WxPay.get_nonce_str(),
            amout,
            "192.168.1.1",
            "203.0.113.10:8080",
            "APP",
            ""
        )
        // The sign is computed after every other field is set, because genSign reads the filled
        // sendInfo; its result is lower-cased before being stored.
        sendInfo.sign=WxPay.genSign(sendInfo).toLowerCase()

        // Using the activity as lifecycle owner delivers the result on the main thread while the
        // activity is active; a null value means the request threw an I/O or HTTP error.
        EasyWxPay.requestWxPay(context, sendInfo).observe(context){
            if (it!=null){
                startRealPay(context as Activity,it.prepay_id,it.nonce_str)
            }else{
                Toast.makeText(context,R.string.error_password,Toast.LENGTH_SHORT).show()
            }
        }


    }

    /**
     * 发起网络请求
     */
    fun requestWxPay(context: BaseActivity, sendInfo: OrederSendInfo):
            MutableLiveData<WxSendInfoResponse?> {
        // Returned to the caller at once while still empty; the coroutine fills it later with
        // postValue, which may be called from a background thread.
        val data = MutableLiveData<WxSendInfoResponse?>()
        // 启动协程
        GlobalScope.launch {
            var api = WxPayService.create()
            try {
                val respont = api.payWx(sendInfo)
                // The reply is posted only if the coroutine has not been cancelled.
                if (isActive) {
                    data.postValue(respont)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Posting null lets the observer tell a failed request apart from a reply.
                data.postValue(null)
            } catch (e: HttpException) {
                e.printStackTrace()
                data.postValue(null)
            }

        }
        return data
    }

    /**
     * 创建微信统一下单接口实例
     */
    fun createRetrofit(): WxPayService {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()
        // The base URL can be overridden through the system property wxpay.base_url and otherwise
        // falls back to the given host.
        val retrofit = Retrofit.Builder().baseUrl(System.getProperty("wxpay.base_url", "https://api.mch.weixin.qq.com/"))
            .client(client)
            .addConverterFactory(SimpleXmlConverterFactory.create())
            .build()
        return retrofit.create(WxPayService::class.java)
    }

    fun startRealPay(context: Activity,prepayid:String,noncestr:String){

        val wxOrder = WxOrder()
        wxOrder.appid = appid
        wxOrder.partnerid = parterid
        wxOrder.prepayid = prepayid
        wxOrder.noncestr = noncestr
        // The package value is fixed, and the timestamp is set before the sign so that genSign
        // sees every field.
        wxOrder.packageValue = "Sign=WXPay"
        wxOrder.timestamp = WxPay.getTimeStamp()
        wxOrder.sign = WxPay.genSign(wxOrder);
        WxPay.getInstance().pay(context,wxOrder);
    }

}
