/*
 * Shows a rewarded video ad before the user continues to a video screen, using Google's rewarded
 * ad when AppEnv.isShowGoogle() is true and otherwise Pangle's reward video. onCreate reads a
 * target id and name from the launching intent, then loads the ad and shows it straight away. The
 * close, skip, error and load-failure callbacks all lead to jumpMainActivity, but only when name
 * is non-null. A granted reward calls rewardPrice. jumpMainActivity logs an analytics event, opens
 * either a single-video picker or MineVideoActivity, and then finishes, so this screen lasts for
 * one ad cycle.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.createDataStore
import androidx.datastore.preferences.core.Preferences
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.bralazo.wk.AppEnv
import com.bralazo.wk.MineVideoActivity
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.umeng.analytics.MobclickAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

class ADActivityBAK : BaseActivity() {
    //谷歌广告
    var mRewardedAd: RewardedAd? = null

    /**
     * Built lazily on first access from loadTTAD, so the Pangle loader is never created on the
     * Google path.
     */
    val mTTAdNative by lazy { TTAdSdk.getAdManager().createAdNative(this) }
    /**
     * Holds the Pangle ad from onRewardVideoAdLoad until onRewardVideoCached shows it. It is also
     * cleared in jumpMainActivity and onDestroy.
     */
    private var mttRewardVideoAd: TTRewardVideoAd? = null

    /**
     * Passed to Matisse as the request code, except that 99 opens MineVideoActivity instead. It is
     * 0 when the intent has no such extra.
     */
    var id: Int = 0
    /**
     * Null when the intent has no name extra. Every navigation callback checks it first, so with
     * no name the screen stays open after the ad.
     */
    var name: String? = null

    lateinit var dataStore: DataStore<Preferences>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad)
        id = intent.getIntExtra("intnet_homebottomview_id", 0)
        name = intent.getStringExtra("intnet_homebottomview_name")
        dataStore = createDataStore("happy-store")
        if (AppEnv.isShowGoogle()) {
            var adRequest = AdRequest.Builder().build()
            // Loading and showing are chained: onAdLoaded shows the ad as soon as it arrives, with
            // no separate show step.
            RewardedAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.d("TAG24", adError.getMessage())
                        // There is no fallback to Pangle here. The failure is logged, the
                        // reference dropped and the screen moves on as after a close.
                        mRewardedAd = null
                        if (name != null) {
                            jumpMainActivity(id)
                        }
                    }

                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Log.d("TAG24", "Ad was loaded.")
                        mRewardedAd = rewardedAd
                        // The callbacks are attached before show() so that both dismissal and a
                        // failure to show still lead to navigation.
                        mRewardedAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    Log.d("TAG24", "Ad was dismissed")
                                    if (name != null) {
                                        jumpMainActivity(id)
                                    }
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    Log.d("TAG24", "Ad failed to show  ")
                                    if (name != null) {
                                        jumpMainActivity(id)
                                    }
                                }

                                override fun onAdShowedFullScreenContent() {
                                    Log.d("TAG24", "Ad showed fullscreen content ")
                                    // Clears the field once the ad is on screen. The callback
                                    // object stays set on the ad itself, so dismissal still
                                    // reaches jumpMainActivity.
                                    mRewardedAd = null
                                }
                            }
                        // The reward listener is separate from dismissal: rewardPrice runs when
                        // the reward is earned, and navigation happens later, when the ad is
                        // dismissed.
                        mRewardedAd?.show(this@ADActivityBAK, OnUserEarnedRewardListener { rewardItem: RewardItem ->
                                val rewardAmount = rewardItem.amount
                                val rewardType = rewardItem.type
                                Log.d("TAG24", "User earned the reward")
                                rewardPrice()
                        })
                    }
                })
        } else {
            loadTTAD()
        }
    }

    var mIsLoaded = false
    /**
     * Pangle path: the vertical ad is requested, its listener is attached in onRewardVideoAdLoad,
     * and it is shown only from the no-argument onRewardVideoCached.
     */
    fun loadTTAD() {
        //pangle_reward_video
        mTTAdNative.loadRewardVideoAd(AdSlot.Builder()
            .setCodeId("YOUR_PANGLE_CODE_ID")
            .setUserID("tag123")
            .setMediaExtra("media_extra")
            .setOrientation(TTAdConstant.VERTICAL)
            .build(), object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                mIsLoaded = false
                mttRewardVideoAd = ad
                // The listener is set while the ad is stored, before caching finishes, so close,
                // skip and reward events are covered once the ad is shown.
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
                        if (name != null) {
                            jumpMainActivity(id)
                        }
                    }

                    override fun onVideoComplete() {
                        Log.d("TAG", "Callback --> onVideoComplete ")
                    }

                    override fun onRewardArrived(
                        isRewardValid: Boolean,
                        rewardType: Int,
                        extraInfo: Bundle?
                    ) {
                    }

                    override fun onVideoError() {
                        Log.d("TAG", "Callback --> onVideoError ")
                        if (name != null) {
                            jumpMainActivity(id)
                        }
                    }

                    // Only a verified reward triggers rewardPrice. A later close still navigates
                    // through onAdClose.
                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                        Log.d("TAG", "Callback --> onRewardVerify ")
                        if (rewardVerify) {
                            rewardPrice()
                        }
                    }

                    override fun onSkippedVideo() {
                        Log.d("TAG", "Callback --> onSkippedVideo ")
                        if (name != null) {
                            jumpMainActivity(id)
                        }
                    }
                })
            }

            // A load error goes straight to navigation, so the user continues without seeing an
            // ad.
            override fun onError(code: Int, message: String) {
                if (name != null) {
                    jumpMainActivity(id)
                }
            }

            override fun onRewardVideoCached() {
                mIsLoaded = true
                // Shows the ad stored by onRewardVideoAdLoad and then drops the field. The
                // interaction listener set earlier stays on the ad object.
                mttRewardVideoAd!!.showRewardVideoAd(
                    this@ADActivityBAK,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test"
                )
                mttRewardVideoAd = null
            }

            override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
            }
        })
    }

    /**
     * This is the last step of each ad path. For example, id 5 opens the video picker with request
     * code 5, while id 99 opens MineVideoActivity.
     */
    fun jumpMainActivity(id: Int) {
        if (mttRewardVideoAd != null) mttRewardVideoAd = null
        if (id != 99) {
            val map = HashMap<String, Any>()
            // The !! depends on every caller having checked name != null first.
            map["eventName"] = name!!
            MobclickAgent.onEventObject(this, "1001", map)
            Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1)
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(GlideEngine())
                .forResult(id)
        } else {
            val map = HashMap<String, Any>()
            // The 99 branch logs under the title_mine string instead of name, so it does not
            // depend on name.
            map["eventName"] = getString(R.string.title_mine)
            MobclickAgent.onEventObject(this, "1001", map)
            startActivity(Intent(this, MineVideoActivity::class.java))
        }
        // Finishing in both branches takes this ad screen off the back stack.
        finish()
    }


    /**
     * The reward resets the counter kept by SharedPreferenceUtil through clearCount.
     */
    fun rewardPrice() {
        SharedPreferenceUtil.getInstance().clearCount(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mttRewardVideoAd != null) mttRewardVideoAd = null
    }
}
