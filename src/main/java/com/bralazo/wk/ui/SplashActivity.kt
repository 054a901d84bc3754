/*
 * Runs the launch screen: when the privacy flag is not yet stored as true it shows a privacy
 * dialog and waits for its positive button; otherwise it goes straight to setting up the
 * analytics, ad and WeChat SDKs. After that, a remote config from AdViewModel is copied into
 * AppEnv flags, and those flags decide whether a splash ad is loaded or the screen just waits
 * about a second before opening MainActivity. Apart from that chain, a coroutine watches the
 * preference store and resets the daily task count when the stored day differs from today. Order
 * matters: initApp sets up adSlot and the ad SDK before requestMultiConfig can lead to
 * requestTTAd.
 */
package com.bralazo.wk.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.createDataStore
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.bralazo.wk.AppApplication
import com.bralazo.wk.AppEnv
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.data.AdSupplyResponse
import com.bralazo.wk.jetpack.viewmodel.AdViewModel
import com.bralazo.wk.util.TimeUtil
import com.bralazo.wk.widget.PrivacyDialog
import com.bralazo.wk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private lateinit var mIcon: LinearLayout
    /**
     * Read only by jump, which opens MainActivity after its delay only while this is true.
     */
    private var noAdd = true
    lateinit var adSlot: AdSlot
    private var APPID = "YOUR_SDK_APP_ID"
    private lateinit var root: LinearLayout


    /**
     * Holds the TIME and TASKKEY preferences that getTaskPrerence reads and rewrites; it is
     * assigned in onCreate before the coroutine that uses it is launched.
     */
    lateinit var  dataStore: DataStore<Preferences>
     val viewModel: AdViewModel by viewModels()
    lateinit var taskStore: DataStore<Preferences>

    // Created on first use in requestTTAd, after initTTAd has initialised the ad SDK.
    val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mIcon = this.findViewById(R.id.ll_splash_icon)
        root = this.findViewById(R.id.ll_root)
        dataStore = createDataStore(name = "happy-store")

        taskStore = createDataStore(name = "task-store")



        // SDK setup and the config request start from here, either at once or after the dialog's
        // positive button.
        initFirstPrivacyDialog()
        // Runs apart from the consent flow, so the daily task reset does not wait for the dialog.
        // The collection ends when this activity is destroyed.
        lifecycleScope.launch {
            getTaskPrerence()
        }

    }

    // 下发配置
    fun requestMultiConfig() {
        // isAdSupply returns LiveData observed with this activity as lifecycle owner, so the
        // callback runs on the main thread and stops once the activity is destroyed.
        lifecycleScope.launch {
            //在这里可以使用挂起函数
            viewModel.isAdSupply().observe(this@SplashActivity, Observer<AdSupplyResponse> { response->
                if (response != null && response.code == 1) {
                    // Each entry is matched by name. Names not listed here are ignored, and if a
                    // name repeats, the last entry wins.
                    for (data in response.data) {
                        if ("ad" == data.name) {
                            // Show flags need a status of at least 41, so 41 turns the splash on
                            // and 40 leaves it off; the other entries below copy the status as it
                            // is.
                            AppEnv.isShowSplash = data.status >= 41
                        }
                        if ("banner" == data.name) {
                            AppEnv.isShowBanner = data.status >= 41
                        }
                        if ("insert" == data.name) {
                            AppEnv.isShowInsert = data.status >= 41
                        }
                        if ("plaque" == data.name) {
                            AppEnv.isShowPlaque = data.status >= 41
                        }
                        if ("customflag" == data.name) {
                            AppEnv.custom_flag = data.status
                        }
                        if ("softprice" == data.name) {
                            AppEnv.VIP_PRICE = data.status
                        }
                        if ("menuban" == data.name) {
                            AppEnv.MENU_BAN = data.status
                        }
                        if ("menubanLow" == data.name) {
                            AppEnv.MENU_BAN_LOW = data.status
                        }
                        if ("reward" == data.name) {
                            AppEnv.REWARD = data.status
                        }
                        if ("afterlogin" == data.name) {
                            AppEnv.afterLogin = data.status == 1
                        }
                        if ("time" == data.name) {
                            val oldTime =
                                SharedPreferenceUtil.getInstance().get(this@SplashActivity, "key_data", 0)
                            // The stored value defaults to 0 when absent. If the server sends 5
                            // while 0 or 4 is stored, 5 is saved and clearColor runs; a later
                            // launch that sends 5 again changes nothing.
                            if (oldTime != data.status) {
                                SharedPreferenceUtil.getInstance().put(this@SplashActivity, "key_data", data.status)
                                SharedPreferenceUtil.getInstance().clearColor(this@SplashActivity)
                            }
                        }
                    }

                    // 是否显示广告
                    if (AppEnv.isShowSplash && AppEnv.custom_flag > 0) requestTTAd()
                    else jump()
                } else {
                    // A null response or a code other than 1 skips the flag updates and the ad,
                    // leaving AppEnv as it was before this call.
                    jump()
                }}
                )

        }




    }

    private fun initFirstPrivacyDialog() {
        // The value is compared with true, so a missing or false flag shows the dialog; this
        // activity does not write the flag itself.
        if (SharedPreferenceUtil.getInstance().get(this, MainActivity.SP_PRIVACY, false) == true) {
            initApp()
        } else {
            val dialog = PrivacyDialog(this)
            // Tapping outside does not close the dialog; only the positive listener goes on to
            // initApp.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setPositiveListener(DialogInterface.OnClickListener { dialog, which ->
                initApp()
            })
            dialog.show()
        }
    }



    fun initApp() {
        // Built first because requestTTAd reads this lateinit slot, and requestTTAd is reached
        // only through requestMultiConfig below.
        adSlot = AdSlot.Builder()
            .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
            .setImageAcceptedSize(1089, 1920)
            .build()
        initUM()
        initTTAd()
        initWXAPI()
        // Called last, since its result may start the ad load that needs the SDK set up by
        // initTTAd.
        requestMultiConfig()


    }

    private fun initWXAPI() {
        AppApplication.api =
            WXAPIFactory.createWXAPI(application, WXEntryActivity.WX_APPID, true)
        if (null != AppApplication.api) AppApplication.api!!.registerApp(WXEntryActivity.WX_APPID)
        // The receiver is registered on the application context, so it is not tied to this
        // activity's lifetime. It registers the app again each time that broadcast arrives.
        application.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (null != AppApplication.api) AppApplication.api!!.registerApp(
                        WXEntryActivity.WX_APPID
                    )
                }
            },
            IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
        )
    }

    private fun initUM() {
        // The channel comes from getChannelName, so a build without UMENG_CHANNEL meta-data
        // reports the channel as Unknown.
        UMConfigure.init(
            this, "YOUR_UMENG_APP_KEY", getChannelName(
                applicationContext
            ), UMConfigure.DEVICE_TYPE_PHONE, ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun initTTAd() {
        val config: TTAdConfig = TTAdConfig.Builder()
            .appId("YOUR_PANGLE_APP_ID")
            .useTextureView(true) //使用TextureView控件播放视频
            .appName(getString(R.string.app_name))
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .debug(true)
            .directDownloadNetworkType(4)
            .build()
        // Both callbacks are empty, so neither outcome changes the flow, and the splash path goes
        // on without waiting for init to finish.
        TTAdSdk.init(this, config, object : TTAdSdk.InitCallback {
            override fun success() {}
            override fun fail(p0: Int, p1: String?) {

            }
        })
    }

    /**
     * Returns null only for a null context. Otherwise it returns the UMENG_CHANNEL manifest
     * meta-data value, or Unknown when the meta-data, the key or its value is missing or empty, or
     * when the package lookup throws NameNotFoundException. For example, an empty string value
     * passes TextUtils.isEmpty and becomes Unknown.
     */
    fun getChannelName(ctx: Context?): String? {
        if (ctx == null) {
            return null
        }
        var channelName: String? = null
        try {
            val packageManager = ctx.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(
                    ctx.packageName,
                    PackageManager.GET_META_DATA
                )
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = "Unknown"
        }
        Log.d("TAG23", "getChannelName$channelName")
        return channelName
    }


    // 请求广告
    fun requestTTAd() {
        // A stored user with ispay above 0 goes straight to MainActivity, with no delay and no ad
        // request.
        val user = SharedPreferenceUtil.getInstance().getUser(this) //已登陆 且 是VIP  跳过广告
        if (user != null && user.ispay > 0) {
            jumpToMainActivity()
            return
        }
        // Each callback that ends the ad (error, timeout, skip or time over) opens MainActivity at
        // once; AD_TIME_OUT bounds how long the load may take.
        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                Log.d("TAG", "onSplashonError$message")
                jumpToMainActivity()
            }

            override fun onTimeout() {
                Log.d("TAG", "onTimeout")
                jumpToMainActivity()
            }

            override fun onSplashAdLoad(p0: TTSplashAd?) {
                Log.d("TAG", "onSplashAdLoad")
                if (p0 == null) {
                    return
                }
                //获取SplashView
                val view = p0.splashView
                // The isFinishing check keeps the ad view from being attached after the activity
                // has started to finish. The container is emptied first, so only one splash view
                // is shown.
                if (view != null && !isFinishing) {
                    findViewById<FrameLayout>(R.id.fl_root).removeAllViews()
                    findViewById<FrameLayout>(R.id.fl_root).addView(view)
                }
                //设置SplashAd的交互监听器
                p0.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(p0: View?, p1: Int) {}
                    override fun onAdShow(p0: View?, p1: Int) {}
                    override fun onAdSkip() {
                        jumpToMainActivity()
                    }

                    override fun onAdTimeOver() {
                        jumpToMainActivity()
                    }
                })
            }
        }, AD_TIME_OUT)
    }


    /**
     * The ad paths use this to navigate at once; jump is the delayed variant used when no ad is
     * shown.
     */
    fun jumpToMainActivity() {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }


    fun jump() {
        // Handler() binds to the looper of the calling thread, which here is the main thread of
        // the LiveData callback. The 1000 ms delay keeps the splash visible for about a second.
        Handler().postDelayed(Runnable {
            if (noAdd) {
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }, 1000) //延时1秒
    }

    /**
     * A missing TIME, or one that differs from TimeUtil.getCurrentDay, stores today as a string
     * and resets TASKKEY to 3. That edit makes the data flow emit again; the new emission carries
     * today's value, which matches, so nothing more is written and the loop settles.
     */
    suspend fun getTaskPrerence() {
        dataStore.data
            .map { preferences ->
                preferences[MainActivity.PreferencesKeys.TIME]
            }
            .collect {

                if (it != null) {
                    if (it == TimeUtil.getCurrentDay()) {

                    } else {
                        dataStore.edit { settings ->
                            settings[MainActivity.PreferencesKeys.TIME] = TimeUtil.getCurrentDay().toString()

                            settings[MainActivity.PreferencesKeys.TASKKEY] = 3
                        }
                    }
                } else {
                    dataStore.edit { settings ->
                        settings[MainActivity.PreferencesKeys.TIME] = TimeUtil.getCurrentDay().toString()

                        settings[MainActivity.PreferencesKeys.TASKKEY] = 3
                    }
                }

            }


        dataStore.data
            .map { preferences ->
                preferences[MainActivity.PreferencesKeys.TASKKEY]
            }
            .collect {
                Log.d("TAG23", "zebra2" + it)
            }

    }


    companion object {
        /**
         * Passed to loadSplashAd as the load timeout (4000, in milliseconds); when it runs out,
         * onTimeout opens MainActivity.
         */
        val AD_TIME_OUT = 4000
    }

    var   permissions: Array<String>? = null

    override fun onDestroy() {
        super.onDestroy()
    }



}
