/*
 * Plays a video whose path arrives in the launching intent and offers three actions: share the
 * file, delete it after a confirmation dialog, or return to a fresh main screen. When banners are
 * enabled, a banner is loaded either from Google AdMob or from the Pangle express SDK, depending
 * on an app flag. The Pangle banner is kept in a field so it can be destroyed together with the
 * player in onDestroy. If a user is stored and the intent's boolean flag is true, the login view
 * model's consume call runs with -1, and a failure is only logged.
 */
package com.bralazo.wk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import com.bralazo.wk.util.FileHelper
import com.bralazo.wk.util.ScreenUtils
import com.bralazo.wk.widget.CommonTopBar
import com.bralazo.wk.widget.HappyVideoPlayer
import com.bralazo.wk.widget.MyDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShareActivity :  Hilt_ShareActivity() {
    private lateinit var commonTopBar: CommonTopBar
    private lateinit var layout: LinearLayout
    private lateinit var btnShare: Button
    private var context: Context? = null

    private lateinit var btnDelete : Button
    private lateinit var btnBack:Button
    private lateinit var happyVideoPlayer:HappyVideoPlayer

    private var uri: Uri? = null
    /**
     * Built on first use, once this activity, its context, is created.
     */
    val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(this) }
    /**
     * Latest Pangle banner, set when a load returns at least one ad; null until then, and
     * onDestroy destroys it if set.
     */
    var mTTAd: TTNativeExpressAd? = null
    /**
     * File path shared by the player, the share button and the delete dialog.
     */
    var destination: String = ""
    val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        context = this
        commonTopBar = findViewById(R.id.commontopbar)
        commonTopBar.setTitleText(getString(R.string.pre_watch))
        btnShare = findViewById(R.id.btnShare)
        btnDelete = findViewById(R.id.btnDelete);
        layout = findViewById(R.id.banner_layout)
        happyVideoPlayer = findViewById(R.id.happyvideopalyer)
        // The banner setup does not read destination, so it can run before the intent extras are
        // read.
        if (AppEnv.isShowBanner) setBannerAD()

        // If the extra is missing, toString on null yields the text "null", so destination is
        // never a Kotlin null.
        destination = intent.getStringExtra("intent_share").toString()
        val isfree = intent.getBooleanExtra("intent_share_type",false  )


        happyVideoPlayer.initPath(destination)
        happyVideoPlayer.setStartAuto(true)
        btnBack = findViewById(R.id.btn_back)


        btnShare.setOnClickListener(View.OnClickListener {
            FileHelper.doShare(destination, this)
        })

        // Starts a new MainActivity and then finishes this one, so back navigation does not return
        // to this screen.
        btnBack.setOnClickListener(View.OnClickListener {
            val i = Intent(it.context, MainActivity::class.java)
            startActivity(i);
            finish()
        })


        // The file is only deleted from the dialog's callback, after the user confirms; the
        // clicked view's context is cast to Activity for the delete call.
        btnDelete.setOnClickListener(View.OnClickListener { view ->
            val myDialog: MyDialog = object : MyDialog(this@ShareActivity, "确定要删除吗？") {
                override fun clickCallBack() {
                    FileHelper.DoDelete(destination, view!!.context as Activity, true);
                }
            }
            myDialog.show()
        });

        // Consume runs only when both a stored user exists and the intent flag is true; the user
        // is read again with !! for its id.
        if (SharedPreferenceUtil.getInstance().getUser(context) != null && isfree) {
            val userId = SharedPreferenceUtil.getInstance().getUser(context)!!.id.toString()
            loginViewModel!!.consume(userId,-1)!!.observe(
                this,
                androidx.lifecycle.Observer { response ->
                    if (response != null && response.code == 1) {

                    } else {
                        Log.d("TAG", "consume error")
                    }
                })
        }
    }


    public fun setBannerAD() {
        // Banner width is the screen width minus 20 dp on each side, e.g. 1080 px with 20 dp
        // converting to 60 px gives 960 px.
        var spwidth = ScreenUtils.getDeviceWidth(this) - 2 * ScreenUtils.dip2px(this, 20f);

        if (AppEnv.isShowGoogle()) {
            var  adView = findViewById<AdView>(R.id.adView);
            val adRequest = AdRequest.Builder().build()
            // Only failure, open and load callbacks log anything; the other overrides just defer
            // to the superclass.
            adView!!.adListener = object: AdListener() {
                override fun onAdImpression() {
                    super.onAdImpression()
                }
                override fun onAdLeftApplication() {
                    super.onAdLeftApplication()
                }
                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    Log.d("TAG24","onAdFailedToLoad"+errorCode)
                    super.onAdFailedToLoad(errorCode)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d("TAG24","onAdFailedToLoad")
                    super.onAdFailedToLoad(error)
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }

                override fun onAdOpened() {
                    Log.d("TAG24","onAdOpened")
                    super.onAdOpened()
                }

                override fun onAdLoaded() {
                    Log.d("TAG24","onAdLoaded")
                    super.onAdLoaded()
                }
            }

            adView!!.loadAd(adRequest)
        }else{
            // One express banner is requested at the computed width and 100 in height.
            val adSlot = AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(spwidth.toFloat(), 100f)
                .build()
            mTTAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty result leaves mTTAd and the banner layout unchanged.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    mTTAd = ads[0]
                    // The banner rotates its content every 30 000 ms.
                    mTTAd?.setSlideIntervalTime(30 * 1000)
                    // The listener is bound before render so the render-success callback, which
                    // places the view, is not missed.
                    bindAdListener(mTTAd)
                    mTTAd?.render()
                }

                // Load errors are ignored, so the banner area keeps whatever it already showed.
                override fun onError(code: Int, message: String?) {}


            })

        }
    }

    fun bindAdListener(ad: TTNativeExpressAd?) {
        if (ad != null) {
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {
                    Log.d("TAG", "onAdClicked");
                }

                override fun onAdShow(view: View?, type: Int) {
                    Log.d("TAG", "onAdShow");
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                    Log.d("TAG", "onRenderFail");
                }

                // Clearing the layout first keeps at most one rendered banner view inside it.
                override fun onRenderSuccess(view: View, width: Float, height: Float) {
                    findViewById<LinearLayout>(R.id.banner_layout)!!.removeAllViews()
                    findViewById<LinearLayout>(R.id.banner_layout)!!.addView(view)
                }
            })
        }
    }

    private fun getAppPackageName(context: Context): String {
        context.packageName
        return packageName
    }

    override fun onDestroy() {
        // Releases the player before the superclass teardown, then destroys any loaded Pangle
        // banner.
        happyVideoPlayer.release()
        if (mTTAd != null) mTTAd!!.destroy()
        super.onDestroy()
    }
}
