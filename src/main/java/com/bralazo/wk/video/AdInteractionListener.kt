/*
 * Implements the full-screen video ad interaction callbacks with empty bodies, so every listed ad
 * event is ignored.
 */
package com.bralazo.wk.video

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

internal class AdInteractionListener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
    override fun onAdVideoBarClick() {
    }

    override fun onAdShow() {
    }

    override fun onAdClose() {
    }

    override fun onVideoComplete() {
    }

    override fun onSkippedVideo() {
    }

}
