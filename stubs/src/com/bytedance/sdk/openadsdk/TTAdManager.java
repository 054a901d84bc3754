// Stands in for Pangle's TTAdManager (com.bytedance.sdk.openadsdk): every ad load ends in the listener's onError
// (no fill), posted on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    private static final int NO_AD = 20001;
    private static final String NO_AD_MESSAGE = "no fill";

    public TTAdNative createAdNative(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                // The timeout is ignored here, so onTimeout is never called, whereas Pangle's SDK
                // calls it when a splash load runs past that timeout.
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        };
    }
}
