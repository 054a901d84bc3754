/*
 * Plays one rewarded video ad and then reports the reward to the server. onCreate picks the
 * network. On the Google path, the load callback stores the ad, attaches a full-screen callback
 * and shows it at once. On the TTAdSdk path, loadTTAD waits for onRewardVideoAdLoad to store the
 * ad and its interaction listener, then shows it in the no-argument onRewardVideoCached. Both
 * paths end in rewardPrice, which sends the reward through LoginViewModel and closes the activity
 * only when the server answers with code 1.
 */
package com.bralazo.wk.ui

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.createDataStore
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.bralazo.wk.AppEnv
import com.bralazo.wk.R
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows one rewarded video as soon as it is created, from Google Mobile Ads or from TTAdSdk
 * depending on AppEnv.isShowGoogle(). It finishes itself after a failed load, a close, a playback
 * error, a skip, or a successful reward call.
 */
@AndroidEntryPoint
class ADActivity : Hilt_ADActivity() {
     // Created on first use in loadTTAD, once the activity has its context.
     val mTTAdNative: TTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(this) }
     /**
      * Set to false when the ad material arrives in onRewardVideoAdLoad and to true once the video
      * is cached.
      */
     var mIsLoaded = false
     /**
      * Holds the TTAdSdk ad from onRewardVideoAdLoad until it is shown in onRewardVideoCached. It
      * is cleared there and again in onDestroy.
      */
     var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Google ad reference. It is null after a failed load and is cleared as soon as the ad reports
     * it is showing full screen.
     */
    var mRewardedAd: RewardedAd? = null

    /**
     * Must be assigned in onCreate before any read; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataStore: DataStore<Preferences>
    /**
     * Activity-scoped ViewModel created lazily on first access; rewardPrice is its only user here.
     */
    val loginViewModel by viewModels<LoginViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)
        dataStore = createDataStore(name = "happy-store")
        if (AppEnv.isShowGoogle()) {
            val adRequest = AdRequest.Builder().build()
            // The load is asynchronous, so the activity shows its own layout until one of the
            // callbacks below runs.
            RewardedAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("TAG24", adError.message)
                        mRewardedAd = null
                        // With no ad to show, the activity closes instead of staying on the
                        // placeholder layout.
                        finish()
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Log.d("TAG24", "Ad was loaded.")
                        mRewardedAd = rewardedAd
                        // The callback is attached before show() so that a dismissal or a failure
                        // to show also finishes the activity.
                        mRewardedAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    Log.d("TAG24", "Ad was dismissed")
                                    finish()
                                }

                                override fun onAdFailedToShowFullScreenContent(p0: AdError?) {
                                    Log.d("TAG24", "Ad failed to show  ")
                                    finish()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    Log.d("TAG24", "Ad showed fullscreen content ")
                                    // Cleared once displayed, so the same ad object is not kept or
                                    // shown again.
                                    mRewardedAd = null
                                }
                            }
                        // The ad is shown as soon as it loads. The lambda runs only when the user
                        // earns the reward, and it can finish the activity through rewardPrice
                        // before the dismiss callback fires.
                        mRewardedAd?.show(this@ADActivity) { rewardItem: RewardItem ->
                                    val rewardAmount = rewardItem.amount
                                    val rewardType = rewardItem.type
                                    Log.d("TAG24", "User earned the reward")
                                    rewardPrice()
                            }
                    }
                })
        } else {
            loadTTAD()
        }
    }

    fun loadTTAD() {
        val adSlot = AdSlot.Builder()
            .setCodeId("000000000")
            .setUserID("tag123")//用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
            .build()
        // The SDK first delivers the ad material to onRewardVideoAdLoad and then reports caching
        // to onRewardVideoCached; the show step depends on that order.
        mTTAdNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {

            override fun onError(code: Int, message: String) {
                Log.d("TAG", "onError" + message)
                finish()
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频
            override fun onRewardVideoCached() {
                mIsLoaded = true
                // Requires onRewardVideoAdLoad to have stored the ad first; otherwise the !!
                // throws NullPointerException.
                mttRewardVideoAd!!.showRewardVideoAd(
                    this@ADActivity,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test"
                );
                // The reference is dropped after showing, so onDestroy has nothing left to
                // release.
                mttRewardVideoAd = null;
            }

            // This overload does nothing; showing is driven only by the no-argument variant above.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            }

            //视频广告素材加载到，如title,视频Url.接口回调
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // Registered before the ad is shown, so that close, video error and skip events
                // all finish the activity.
                mttRewardVideoAd!!.setRewardAdInteractionListener(object :
                    TTRewardVideoAd.RewardAdInteractionListener {

                    override fun onAdShow() {
                        Log.d("TAG", "Callback --> rewardVideoAd show")
                    }

                    override fun onAdVideoBarClick() {
                        Log.d("TAG", "Callback --> onAdVideoBarClick ")
                    }

                    override fun onAdClose() {
                        Log.d("TAG", "Callback --> onAdClose ")
                        finish()
                    }

                    override fun onVideoComplete() {
                        Log.d("TAG", "Callback --> onVideoComplete ")
                    }

                    override fun onVideoError() {
                        Log.d("TAG", "Callback --> onVideoError ")
                        finish()
                    }

                    /**
                     * 视频播放完成回调，奖励校验回调
                     * @param rewardVerify 是否有效
                     * @param rewardAmount 奖励的数量
                     * @param rewardName 奖励的名称
                     */
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        code: Int,
                        msg: String?
                    ) {
                        Log.d("TAG", "Callback --> onRewardVerify ")
                        // Only a verified reward triggers the server call; an unverified one
                        // leaves the activity open until the close callback.
                        if (rewardVerify) {
                            rewardPrice()
                        }
                    }

                    override fun onSkippedVideo() {
                        Log.d("TAG", "Callback --> onSkippedVideo ")
                        finish()
                    }

                    override fun onRewardArrived(
                        p0: Boolean,
                        p1: Int,
                        p2: Bundle?
                    ) {
                    }
                })
            }

        })
    }

    /**
     * 激励逻辑
     */
    fun rewardPrice() {
        // The stored user's id is sent as a string, for example 42 becomes "42".
        val user = SharedPreferenceUtil.getInstance().getUser(this)
        // consume returns an observable result tied to this activity's lifecycle. A reply with
        // code 1 closes the screen; a null reply or any other code shows a toast and keeps it
        // open.
        loginViewModel.consume(user.id.toString(), AppEnv.REWARD)
            .observe(this) {
                if (it != null && it.code == 1) {
                    finish()
                } else {
                    Toast.makeText(this, "访问失败", Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases a TTAdSdk ad that was loaded but never shown.
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null
        }
    }
}
