/*
 * Full-screen WebView under the common top bar that loads one bundled HTML file. The companion
 * startActivity lets any Context open it with a plain explicit intent.
 */
package com.bralazo.wk.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.bralazo.wk.R
import com.bralazo.wk.common.BaseActivity
import com.bralazo.wk.widget.CommonTopBar

/**
 * Shows the privacy policy page shipped in assets; no network is used.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WebViewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<CommonTopBar>(R.id.commontopbar).setTitleText(R.string.title_privacy)
        findViewById<WebView>(R.id.webview).loadUrl("file:///android_asset/privacy.html")
    }
}
