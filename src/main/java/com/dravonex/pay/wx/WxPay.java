/*
 * Sends a WeChat payment request built from a WxOrder through the SDK, after checking the
 * installed app's supported API level. It also offers static helpers for a random nonce, a
 * timestamp in seconds, and MD5 signatures over order data with an API key appended. The single
 * instance is created on the first getInstance call.
 */
package com.dravonex.pay.wx;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class WxPay {
    private static final String TAG = WxPay.class.getSimpleName();
    private static WxPay instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WxPay getInstance() {
        if (instance==null){
            instance = new WxPay();
        }
        return instance;
    }
    private WxPay() {
    }
    public void pay(Activity context,WxOrder mOrder) {
        if (mOrder==null){
            return;
        }

        // Each pay call creates and registers a new API instance using the order's own app id,
        // with signature checking off.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, mOrder.getAppid(), false);
        msgApi.registerApp(mOrder.getAppid());
        // When the app is missing or too old, a toast has already been shown and no request is
        // sent.
        if (!checkWxEnable(context,msgApi)){
            return;
        }


        PayReq request = new PayReq();
        request.appId = mOrder.getAppid();
        request.partnerId = mOrder.getPartnerid();
        request.prepayId = mOrder.getPrepayid();
        request.nonceStr = mOrder.getNoncestr();
        request.timeStamp = mOrder.getTimestamp();
        request.packageValue = mOrder.getPackageValue();
        request.sign = mOrder.getSign();

        msgApi.sendReq(request);
    }
    private static boolean  checkWxEnable(Activity context,IWXAPI msgApi){
        boolean isSupport = false;
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        // Values at or above the threshold pass. For example, 0 gives the not-installed toast, and
        // a positive value below the threshold gives the version-too-old toast.
        if (wxSdkVersion >= 0x22000001) {
            isSupport = true;
        } else if (wxSdkVersion <=0) {// 0表示未安装微信
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "微信版本过低", Toast.LENGTH_SHORT).show();
        }
        return isSupport;
    }
    /**
     * Always 32 characters, each drawn from the 62 letters and digits.
     */
    public static String get_nonce_str() {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 32; i++) {
            buffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buffer.toString();
    }
    /**
     * Signs the object's toString text followed by key=, and unlike the other overloads it does
     * not upper-case the digest.
     */
    public static String genSign(OrederSendInfo sendInfo) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(sendInfo.toString());
        buffer.append("key=").append("YOUR_WX_API_KEY");
        return MD5.getMessageDigest(buffer.toString().getBytes());
    }
    public static String genSign(WxOrder mOrder) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(mOrder.toString());
        buffer.append("key=").append("YOUR_WX_API_KEY");

        String result = MD5.getMessageDigest(buffer.toString().getBytes()).toUpperCase();
        return result;
    }
    /**
     * Keys are appended in ascending name order, then &key=. The package field is the fixed text
     * Sign=WXPay rather than request.packageValue.
     */
    public static String genSign(PayReq request) {

        StringBuffer builder = new StringBuffer();
        builder.append("appid="+request.appId+"&");
        builder.append("noncestr="+request.nonceStr+"&");
        builder.append("package=Sign=WXPay&");
        builder.append("partnerid="+request.partnerId+"&");
        builder.append("prepayid="+request.prepayId+"&");
        builder.append("timestamp="+request.timeStamp);
        builder.toString();

        StringBuffer buffer = builder.append('&').append("key=").append("YOUR_WX_API_KEY");
        String result = MD5.getMessageDigest(buffer.toString().getBytes()).toUpperCase();
        return result;
    }
    public static String getTimeStamp(){
        // Whole seconds since the epoch as a decimal string; for example, 12345678 ms becomes
        // "12345".
        return String.valueOf(System.currentTimeMillis()/1000);
    }
}
