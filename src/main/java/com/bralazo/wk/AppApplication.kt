package com.bralazo.wk

import com.tencent.mm.opensdk.openapi.IWXAPI
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AppApplication : Hilt_AppApplication() {
    companion object {
        // WeChat API object, made by SplashActivity or, when still missing, by LoginActivity.
        var api: IWXAPI? = null
    }
}
